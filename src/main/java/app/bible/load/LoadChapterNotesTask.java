/*
 * Runs off the main thread to read the ChapterNotes rows of the fragment's book into Annotation
 * objects, then posts the result back through the main handler. The fragment's bookId is read once
 * at the start. A failure to open or query leaves the list empty or partial, and the delivery is
 * posted in every case.
 */
package app.bible.load;

import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Loads every chapter note of owner.bookId, ordered by chapterId, and hands the list to
 * ChapterNotesDelivery on the main handler.
 */
public final class LoadChapterNotesTask implements Runnable {
    public final ChapterNotesFragment owner;

    public LoadChapterNotesTask(ChapterNotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ChapterNotesFragment owner = this.owner;
        int bookId = owner.bookId;
        // The book id is passed as a bound argument for the ? in the query rather than
        // concatenated into the SQL.
        String b = Integer.toString(bookId);
        String[] selectionArgs = getSelectionArgs(b);
        List<Annotation> notes = new ArrayList<Annotation>();
        try {
            BibleDbHelper dh = BibleDbHelper.getInstance(382);
            SQLiteDatabase db = database(dh);
            if (db != null) {
                String qString = "SELECT _id, chapterId, note FROM ChapterNotes WHERE bookId=? ORDER BY chapterId";
                Cursor cursor = query(db, selectionArgs, qString);
                // moveToFirst is called only when rows exist. An empty result skips the loop and
                // delivers an empty list.
                if (null != cursor && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Each row becomes one Annotation. Its bookId comes from the fragment,
                        // since the query does not select that column.
                        Annotation note = noteAt(bookId, cursor);
                        notes.add(note);
                        cursor.moveToNext();
                    }
                }
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
        }
        ChapterNotesDelivery loader = new ChapterNotesDelivery(owner, notes);
        // Posted even after an exception, so the fragment always receives a list. The list is
        // partial if the failure came mid-loop.
        MainThreadReleaser.mainHandler.postDelayed(loader, 0);
    }

    /**
     * Returns null on SQLiteException, so run() skips the query and delivers an empty list.
     */
    private SQLiteDatabase database(BibleDbHelper dh) {
        SQLiteDatabase db = null;
        try {
            db = dh.getWritableDatabase("");
        } catch (SQLiteException sqle) {
        }
        return db;
    }

    private Annotation noteAt(int bookId, Cursor cursor) {
        Annotation note = new Annotation();
        note.bookId = bookId;
        // Columns are read by position in the SELECT order: 0 is _id, 1 is chapterId, 2 is note.
        // Reordering the query requires changing these indices.
        int cntId = cursor.getInt(0);
        note.id = cntId;
        int chapterId = cursor.getInt(1);
        note.chapterId = chapterId;
        String cntMsg = cursor.getString(2);
        note.text = cntMsg;
        return note;
    }

    private Cursor query(SQLiteDatabase db, String[] selectionArgs, String qString) {
        Cursor cursor = db.rawQuery(qString, selectionArgs);
        return cursor;
    }

    private String[] getSelectionArgs(String b) {
        return new String[] { b };
    }
}
