/*
 * Deletes a book's chapter notes on the thread that runs it, then notifies the fragment through
 * the main handler.
 */
package app.bible.load;

import app.bible.db.BibleDbHelper;
import app.bible.util.MainThreadReleaser;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Deletes every ChapterNotes row for the fragment's bookId, then posts a ChapterNotesClearedTask.
 */
public final class NotesClearer implements Runnable
{
    public final ChapterNotesFragment fragment;

    public NotesClearer(ChapterNotesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        ChapterNotesFragment owner = this.fragment;
        // bookId is read once and bound as the single argument for bookId=?.
        String[] args = new String[]{Integer.toString(owner.bookId)};

        try
        {
            BibleDbHelper helper = BibleDbHelper.getInstance(382);

            // Remove the book's chapter notes
            boolean ok = false;
            SQLiteDatabase db = null;
            try
            {
                db = helper.getWritableDatabase("");
                ok = true;
            }
            catch (SQLiteException e)
            {
                // database could not be opened; nothing is deleted
            }

            // When opening fails the delete is skipped, but the completion task below is still
            // posted.
            if (ok)
            {
                db.delete("ChapterNotes", "bookId=?", args);
            }
        }
        catch (Exception e)
        {
        }

        // Posted whether or not the delete ran, so closeAfterDelay runs even after a failed
        // delete.
        Runnable r = new ChapterNotesClearedTask(owner);
        MainThreadReleaser.mainHandler.postDelayed(r, 0L);
    }
}
