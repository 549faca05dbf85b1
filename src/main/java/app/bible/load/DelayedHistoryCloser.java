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
        int i = HistoryFragment.DEFAULT_INDEX;
        MainActivity activity = (MainActivity) fragment.getActivity();

        // Nothing opens when the fragment is detached or its activity is finishing; otherwise
        // HistoryCloser runs after a further 100 ms.
        if (activity != null && !activity.isFinishing()) {
            HistoryCloser activityBookOpener = new HistoryCloser(fragment, activity);
            MainThreadReleaser.mainHandler.postDelayed(activityBookOpener, 100);
            return;
        }

    }
}
