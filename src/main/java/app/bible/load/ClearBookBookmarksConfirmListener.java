package app.bible.load;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.fenrelix.Bible.MainActivity;

/** @noinspection ALL*/
public final class ClearBookBookmarksConfirmListener implements DialogInterface.OnClickListener {
    public final @NonNull BookmarkVersesFragment owner;

    /**
     * On confirm, sets MainActivity.reloadNeeded, then runs ClearBookBookmarksTask on a new thread so the
     * dialog callback is not blocked.
     */
    public @Override final void onClick(DialogInterface dialog, int which) {
        BookmarkVersesFragment fragment = this.owner;
        MainActivity.reloadNeeded = true;

        Runnable runnable = new ClearBookBookmarksTask(fragment);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public ClearBookBookmarksConfirmListener(@NonNull BookmarkVersesFragment fragment) {
        super();
        this.owner = fragment;
    }
}
