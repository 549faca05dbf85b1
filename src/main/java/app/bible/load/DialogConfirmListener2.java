package app.bible.load;

import android.content.DialogInterface;

/**
 * Two parameters listener
 */
public final class DialogConfirmListener2 implements DialogInterface.OnClickListener {
    public final BookmarkListFragment owner;
    public final BookmarkListFragment target;
    public DialogConfirmListener2(BookmarkListFragment owner, BookmarkListFragment target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookmarkListFragment owner = this.owner;
        BookmarkListFragment target = this.target;
        Thread thread = new Thread( new ClearNotesTask(target));
        thread.start();
    }
}
