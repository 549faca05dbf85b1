package app.bible.load;

/**
 * Starts the search of the search results fragment.
 */
public final class SearchResultsLoadTask implements java.lang.Runnable {
    public final SearchFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        // Only delegates, so loadResults can be queued on a handler as a Runnable.
        this.fragment.loadResults();
    }

    public SearchResultsLoadTask(final SearchFragment fragment) {
        this.fragment = fragment;
    }
}
