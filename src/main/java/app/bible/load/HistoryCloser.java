package app.bible.load;

import com.fenrelix.Bible.MainActivity;

/**
 * Posted by DelayedHistoryCloser after a 100 ms delay; it opens the search results fragment in the
 * captured activity.
 */
public final class HistoryCloser implements Runnable {
    public final HistoryFragment fragment;
    public final MainActivity activity;
    public HistoryCloser(HistoryFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HistoryFragment fragment = this.fragment;
        this.activity.removeFragment(fragment);
    }
}
