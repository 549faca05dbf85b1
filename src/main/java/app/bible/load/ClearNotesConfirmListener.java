/*
 * Dialog click listener that starts ClearNotesTask for the target fragment on a new thread,
 * whatever button index arrives.
 */
package app.bible.load;

import android.content.DialogInterface;

/**
 * Two parameters listener
 */
public final class ClearNotesConfirmListener implements DialogInterface.OnClickListener {
    public final NoteBooksFragment owner;
    public final NoteBooksFragment target;
    public ClearNotesConfirmListener(NoteBooksFragment owner, NoteBooksFragment target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog callback returns as soon as the worker thread starts.
        Thread thread = new Thread( new ClearNotesTask(target));
        thread.start();
    }
}
