package app.bible.load;

import app.bible.db.BookmarkDao;
import app.bible.util.MainThreadReleaser;

/**
 * Clears the book's bookmarks on a background thread, then continues on the main handler.
 */
public final class ClearBookBookmarksTask implements java.lang.Runnable {
    public final BookmarkVersesFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        BookmarkVersesFragment fragment = this.fragment;
        // Runs on a background thread; handling of the loaded data is left to BookmarkVersesClearedTask.
        BookmarkDao.clearTags(fragment.bookId);
        BookmarkVersesClearedTask loadedTask = new BookmarkVersesClearedTask(fragment);
        // Posted to the main handler so the follow-up runs on the main thread.
        MainThreadReleaser.mainHandler.postDelayed(loadedTask, 0L);
    }

    public ClearBookBookmarksTask(final BookmarkVersesFragment fragment) {
        this.fragment = fragment;
    }
}
