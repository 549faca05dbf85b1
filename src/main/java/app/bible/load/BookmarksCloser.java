package app.bible.load;

import com.fenrelix.Bible.MainActivity;

public final class BookmarksCloser implements Runnable {
    public final MainActivity activity;
    public final BookmarksFragment data;

    /**
     * Calls removeFragment with the fragment fixed at construction; defaultIndex does not
     * change the call.
     */
    @Override
    public final void run() {
        MainActivity activity = this.activity;
        BookmarksFragment data = this.data;
        int defaultIndex = BookmarksFragment.NO_BOOK;
        activity.removeFragment(data);
    }

    public BookmarksCloser(MainActivity activity, BookmarksFragment data) {
        this.activity = activity;
        this.data = data;
    }
}
