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
        ChapterNotesFragment m = this.fragment;
        // bookId is bound as an argument, not concatenated into the where clause.
        String[] rg = new String[]{Integer.toString(m.bookId)};

        try
        {
            BibleDbHelper sdh = BibleDbHelper.getInstance(382);

            // Remove the book's chapter notes
            boolean ok = false;
            SQLiteDatabase db = null;
            try
            {
                db = sdh.getWritableDatabase("");
                ok = true;
            }
            catch (SQLiteException e)
            {
                // database could not be opened; nothing is deleted
            }

            if (ok)
            {
                db.delete("ChapterNotes", "bookId=?", rg);
            }
        }
        catch (Exception e)
        {
        }

        // The refresh is posted even when opening or deleting failed, so the fragment always
        // reloads.
        Runnable r = new ChapterNotesClearedTask(m);
        MainThreadReleaser.mainHandler.postDelayed(r, 0L);
    }
}
