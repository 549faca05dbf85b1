package app.bible.load;

import app.bible.db.BookmarkDao;
import app.bible.util.MainThreadReleaser;

/**
 * Runs BookmarkDao.initialize(0) on the calling thread, then posts InitDoneTask to the main
 * handler.
 */
public final class InitTask implements Runnable {
  public final BookmarksFragment fragment;
  public InitTask(BookmarksFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public final void run () {
    BookmarkDao.initialize (0);
    Runnable doneTask = new InitDoneTask (fragment);
    MainThreadReleaser.mainHandler.postDelayed (doneTask, 0);
  }
}
