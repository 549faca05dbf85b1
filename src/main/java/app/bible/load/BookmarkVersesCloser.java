package app.bible.load;

import com.fenrelix.Bible.MainActivity;

/**
 * Removes the bookmarks fragment from the activity.
 */
public final class BookmarkVersesCloser implements java.lang.Runnable {
    public final BookmarkVersesFragment fragment;
    public final MainActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        BookmarkVersesFragment fragment = this.fragment;
        // Only removes the fragment. Unlike OpenNoteBooksTask, nothing is added in its place.
        this.activity.removeFragment(fragment);
    }

    public BookmarkVersesCloser(final BookmarkVersesFragment fragment, final MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
}
