package app.bible.load;

import app.bible.db.BookmarkDao;
import app.bible.util.MainThreadReleaser;

/**
 * Runs BookmarkDao.clearTags(0) on the calling thread, then posts CloseIfEmptyTask to the main
 * handler.
 */
public final class ClearBookmarksTask implements Runnable {
  public final BookmarksFragment fragment;
  public ClearBookmarksTask(BookmarksFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public final void run () {
    BookmarkDao.clearTags (0);
    Runnable doneTask = new CloseIfEmptyTask (fragment);
    MainThreadReleaser.mainHandler.postDelayed (doneTask, 0);
  }
}
