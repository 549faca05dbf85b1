/*
 * Deletes every row of the ChapterNotes table on a worker thread, then hands control back by
 * posting a NoteBooksClearedTask for the owning NoteBooksFragment to the main handler.
 */
package app.bible.load;

import androidx.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.bible.db.BibleDbHelper;
import app.bible.util.MainThreadReleaser;

public final class ClearNotesTask implements Runnable {
    public final @NonNull NoteBooksFragment owner;

    public @Override final void run() {
        SQLiteDatabase database;
        BibleDbHelper helper;
        // Any exception from the helper or the delete is swallowed, so the refresh below is still
        // posted whether or not rows were removed.
        try {
            helper = BibleDbHelper.getInstance(382);
            boolean ok = false;
            try {
                database = helper.getWritableDatabase("");
                ok = true;
            } catch (SQLiteException ex) {
                database = null;
            }

            // ok stays false when opening the database throws SQLiteException, so the delete is
            // skipped and database is never used while null.
            if (ok) {
                String table = "ChapterNotes";
                database.delete(table, null, null);
            }
        } catch (Exception ignored) {
        }

        NoteBooksFragment fragment = this.owner;
        Runnable refresh = new NoteBooksClearedTask(fragment);
        MainThreadReleaser.mainHandler.postDelayed(refresh, 0L);
    }

    public ClearNotesTask(@NonNull NoteBooksFragment fragment) {
        super();
        this.owner = fragment;
    }
}
