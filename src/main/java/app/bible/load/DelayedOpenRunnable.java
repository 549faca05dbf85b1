package app.bible.load;

import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.MainActivity;

public final class DelayedOpenRunnable implements Runnable {
    public final HistoryFragment fragment;
    public DelayedOpenRunnable(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HistoryFragment fragment = this.fragment;
        int i = HistoryFragment.DEFAULT_INDEX;
        MainActivity activity = (MainActivity) fragment.getActivity();

        // Nothing opens when the fragment is detached or its activity is finishing; otherwise
        // ActivityBookOpener runs after a further 100 ms.
        if (activity != null && !activity.isFinishing()) {
            ActivityBookOpener activityBookOpener = new ActivityBookOpener(fragment, activity);
            MainThreadReleaser.mainHandler.postDelayed(activityBookOpener, 100);
            return;
        }

    }
}
