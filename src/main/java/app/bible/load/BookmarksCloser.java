package app.bible.load;

import com.fenrelix.Bible.MainActivity;

public final class BookmarksCloser implements Runnable {
    public final MainActivity activity;
    public final BookmarksFragment data;

    /**
     * Calls removeFragment with the fragment fixed at construction, which closes it.
     */
    @Override
    public final void run() {
        activity.removeFragment(data);
    }

    public BookmarksCloser(MainActivity activity, BookmarksFragment data) {
        this.activity = activity;
        this.data = data;
    }
}
