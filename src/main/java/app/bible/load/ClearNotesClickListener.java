/*
 * Dialog click handler that, for any button it is attached to, starts a new thread running
 * NotesClearer for the owning fragment, so the clearing runs off the UI thread.
 */
package app.bible.load;

import android.content.DialogInterface;

public final class ClearNotesClickListener implements DialogInterface.OnClickListener {
    public final ChapterNotesFragment owner;

    public ClearNotesClickListener(ChapterNotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChapterNotesFragment owner = this.owner;
        Runnable task = new NotesClearer(owner);
        Thread worker = new Thread(task);
        worker.start();
    }
}
