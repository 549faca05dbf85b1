/*
 * Counts tagged bookmarks on the calling thread, then hands the count to the UI thread, which
 * enables or disables the menu item.
 */
package app;

import android.view.MenuItem;

import app.bible.db.BookmarkDao;

import com.fenrelix.Bible.MainActivity;

public final class UpdateMenuItemRunnable implements Runnable {

    public final MainActivity activity;
    public final MenuItem menuItem;

    public UpdateMenuItemRunnable(MainActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int count = BookmarkDao.countTagged();
        // The menu item is updated through runOnUiThread, which runs it immediately if this is
        // already the UI thread.
        activity.runOnUiThread(new SetMenuItemEnabledRunnable(menuItem, count));
    }


}
