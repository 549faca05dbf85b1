package app.bible.load;

import android.content.DialogInterface;

import com.fenrelix.Bible.MainActivity;

public final class ClearBookmarksConfirmListener implements DialogInterface.OnClickListener {
    public ClearBookmarksConfirmListener(BookmarksFragment fragment) { target = fragment; }
    public final BookmarksFragment target;
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // bookmarkCount is set to 0 before ClearBookmarksTask starts on its own thread, so it is already 0 when
        // the worker runs.
        MainActivity.reloadNeeded = true; // reset in ContentFragment.onPause()
        target.bookmarkCount = 0;
        new Thread(new ClearBookmarksTask(target)).start();

    }
}
