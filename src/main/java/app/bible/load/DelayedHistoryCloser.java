package app.bible.load;

import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.MainActivity;

public final class DelayedHistoryCloser implements Runnable {
    public final HistoryFragment fragment;
    public DelayedHistoryCloser(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HistoryFragment fragment = this.fragment;
        MainActivity activity = (MainActivity) fragment.getActivity();

        // Nothing is closed when the fragment is detached or its activity is finishing; otherwise
        // HistoryCloser runs after a further 100 ms.
        if (activity != null && !activity.isFinishing()) {
            HistoryCloser historyCloser = new HistoryCloser(fragment, activity);
            MainThreadReleaser.mainHandler.postDelayed(historyCloser, 100);
        }
    }
}
