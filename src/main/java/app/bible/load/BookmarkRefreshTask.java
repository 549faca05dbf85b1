package app.bible.load;

import com.fenrelix.Bible.MainActivity;

/**
 * Removes the bookmarks fragment from the activity.
 */
public final class BookmarkRefreshTask implements java.lang.Runnable {
    public final BookmarksFragment2 fragment;
    public final MainActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        BookmarksFragment2 fragment = this.fragment;
        // Only removes the fragment. Unlike OpenNoteBooksTask, nothing is added in its place.
        this.activity.commitFragment(fragment);
    }

    public BookmarkRefreshTask(final BookmarksFragment2 fragment, final MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
}
