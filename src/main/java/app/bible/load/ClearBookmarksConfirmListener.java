package app.bible.load;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.fenrelix.Bible.MainActivity;

/** @noinspection ALL*/
public final class ClearBookmarksConfirmListener implements DialogInterface.OnClickListener {
    public final @NonNull BookmarksFragment2 owner;

    /**
     * On confirm, sets MainActivity.debugFlag, then runs BookmarkLoadTask on a new thread so the
     * dialog callback is not blocked.
     */
    public @Override final void onClick(DialogInterface dialog, int which) {
        BookmarksFragment2 fragment = this.owner;
        MainActivity.debugFlag = true;

        Runnable runnable = new BookmarkLoadTask(fragment);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public ClearBookmarksConfirmListener(@NonNull BookmarksFragment2 fragment) {
        super();
        this.owner = fragment;
    }
}
