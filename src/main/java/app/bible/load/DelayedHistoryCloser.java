package app.bible.load;

import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.MainActivity;

public final class DelayedHistoryCloser implements Runnable {
    public final SearchResultsFragment fragment;
    public DelayedHistoryCloser(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SearchResultsFragment fragment = this.fragment;
        MainActivity activity = (MainActivity) fragment.getActivity();

        // Nothing is closed when the fragment is detached or its activity is finishing; otherwise
        // HistoryCloser runs after a further 100 ms.
        if (activity != null && !activity.isFinishing()) {
            HistoryCloser historyCloser = new HistoryCloser(fragment, activity);
            MainThreadReleaser.mainHandler.postDelayed(historyCloser, 100);
        }
    }
}
