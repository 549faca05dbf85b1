package app.bible.load;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.bible.db.BibleDbHelper;
import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

/**
 * Updates or inserts the chapter note in the {@code ChapterNotes} table, then
 * continues on the main handler.
 */
public final class NoteSaveTask implements java.lang.Runnable {
    public final NoteEditFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        NoteEditFragment fragment = this.fragment;
        Annotation note = fragment.chapterNote;
        int bookId = note.bookId;
        // Only book ids 1..66 with a positive chapter and non-empty text are written. Anything
        // else goes straight to the done task.
        if (bookId > 0 && bookId <= 66 && note.chapterId > 0 && !note.text.isEmpty()) {
            try {
                BibleDbHelper helper = BibleDbHelper.getInstance(382);
                boolean opened = false;
                SQLiteDatabase writableDatabase;
                try {
                    // On SQLiteException nothing is written, but the done task still runs.
                    writableDatabase = helper.getWritableDatabase("");
                    opened = true;
                } catch (SQLiteException e) {
                    writableDatabase = null;
                }
                if (opened) {
                    ContentValues values = new ContentValues();
                    // A positive id means the row already exists, so only its text changes.
                    if (note.id > 0) {
                        values.put("note", note.text);
                        writableDatabase.update("ChapterNotes", values, " _id = ?", new String[]{Long.toString(note.id)});
                    } else {
                        values.put("bookId", Integer.valueOf(note.bookId));
                        values.put("chapterId", Integer.valueOf(note.chapterId));
                        values.put("note", note.text);
                        // Keeps the new row id so a later save updates this row instead of
                        // inserting another.
                        note.id = (int) writableDatabase.insert("ChapterNotes", null, values);
                    }
                }
            } catch (Exception e) {}
        }
        // Posted in every case, including skipped or failed saves, because all exceptions are
        // swallowed above.
        DelayedShowRunnable doneTask = new DelayedShowRunnable(fragment);
        MainThreadReleaser.mainHandler.postDelayed(doneTask, 0L);
    }

    public NoteSaveTask(final NoteEditFragment fragment) {
        this.fragment = fragment;
    }
}
