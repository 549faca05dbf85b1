package app.bible.load;

import com.fenrelix.Bible.MainActivity;

/**
 * Runnable that shows a new search form.
 */
public final class ShowSearchFormTask implements Runnable {
    public final MainActivity activity;

    public ShowSearchFormTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // Nothing happens unless activity.resumed is set. A fresh fragment is built on every run.
        if (activity.resumed) {
            SearchFormFragment searchFragment = new SearchFormFragment();
            activity.addFragment(searchFragment);
        }
    }
}
