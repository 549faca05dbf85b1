package app.bible.load;

import app.bible.adapter.SearchAdapter;

/**
 * Shows the number of found verses and books in the search toolbar title.
 */
public final class SearchCountTitleTask implements java.lang.Runnable {
    public final SearchFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        SearchFragment fragment = this.fragment;
        SearchAdapter resultAdapter = fragment.resultAdapter;
        if (resultAdapter != null) {
            // The adapter count includes one header row per book.
            int verseCount = resultAdapter.getItemCount() - fragment.bookCount;
            // For example, 25 adapter rows across 3 books gives "Found 22 Verses in 3 Books".
            String title = "Found " + verseCount + " Verses in " + fragment.bookCount + " Books";
            fragment.toolbar.setTitle(title);
        } else {
            // Without an adapter the title is cleared rather than left showing an old count.
            fragment.toolbar.setTitle("");
        }
    }

    public SearchCountTitleTask(final SearchFragment fragment) {
        this.fragment = fragment;
    }
}
