/*
 * Reads chapter notes from the ChapterNotes table through the shared BibleDbHelper at version 382.
 * Both methods open the database with an empty password, which getWritableDatabase replaces with
 * the default password for that version. Both swallow every failure and return 0 or an empty note
 * instead of throwing.
 */
package app.bible.db;

import android.database.Cursor;

import app.bible.model.Annotation;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class NoteDatabase extends VerseDatabase {

    /**
     * Counts notes that have a positive book id, a positive chapter id and a non-null text.
     * Returns 0 when the database cannot be opened or the query fails.
     */
    public static int countNotes() {

        int notes = 0;
        String sql;

        try {

            BibleDbHelper helper = BibleDbHelper.getInstance(382);

            boolean isOpen = false;
            SQLiteDatabase db = null;

            // An open failure leaves isOpen false, so the query is skipped and the result stays 0.
            try {
                db = helper.getWritableDatabase("");
                isOpen = true;
            } catch (SQLiteException ignored) {
            }

            if (isOpen) {
                Cursor c = null;

                try {

                    sql = "SELECT COUNT(*) FROM ChapterNotes WHERE bookId > 0 AND chapterId > 0 AND Note NOT NULL";
                    c = db.rawQuery(sql, null);

                    if (c != null && c.getCount() > 0) {

                        c.moveToFirst();
                        notes = c.getInt(0);
                    }

                    if (c != null) {
                        c.close();
                    }

                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        return notes;
    }

    /**
     * Always returns an Annotation. It has id 0 and empty text when no row exists or anything
     * fails; otherwise it carries the first matching row's id and note, and a NULL note column
     * yields null text.
     */
    public static Annotation getNote(int bookId, int chapterNo) {

        String[] args = new String[]{Integer.toString(bookId), Integer.toString(chapterNo)};

        Annotation note = new Annotation();
        note.id = 0;
        note.bookId = bookId;
        note.chapterId = chapterNo;
        note.text = "";

        try {
            BibleDbHelper helper = BibleDbHelper.getInstance(382);

            boolean isOpen = false;
            SQLiteDatabase db = null;

            try {
                db = helper.getWritableDatabase("");
                isOpen = true;
            } catch (SQLiteException ignored) {
            }

            if (isOpen) {
                Cursor c = null;

                try {

                    String sql = "SELECT _id, note FROM ChapterNotes WHERE bookId=? AND chapterId=? LIMIT 1";
                    c = db.rawQuery(sql, args);

                    if (c != null && c.getCount() > 0) {

                        c.moveToFirst();
                        note.id = c.getInt(0);
                        note.text = c.getString(1);
                    }

                    if (c != null) {
                        c.close();
                    }

                } catch (Exception ignored) {
                }
            }

        } catch (Exception ignored) {
        }

        return note;
    }

    protected NoteDatabase() {
        super(0);
    }
}
