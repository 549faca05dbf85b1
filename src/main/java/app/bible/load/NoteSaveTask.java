package app.bible.load;

import android.app.Activity;
import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.bible.db.BibleDbHelper;
import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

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
        // Set when the note was to be written but the database could not be opened or written.
        boolean failed = false;
        // Only book ids 1..66 with a positive chapter and non-empty text are written. Anything
        // else goes straight to the done task.
        if (bookId > 0 && bookId <= 66 && note.chapterId > 0 && !note.text.isEmpty()) {
            try {
                BibleDbHelper helper = BibleDbHelper.getInstance(382);
                boolean opened = false;
                SQLiteDatabase writableDatabase;
                try {
                    // On SQLiteException nothing is written and the save counts as failed.
                    writableDatabase = helper.getWritableDatabase("");
                    opened = true;
                } catch (SQLiteException e) {
                    writableDatabase = null;
                }
                failed = !opened;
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
                        // insert returns -1 instead of throwing when the row cannot be written.
                        failed = note.id < 0;
                    }
                }
            } catch (Exception e) {
                failed = true;
            }
        }
        if (failed) {
            // The editor stays open with its text and says so. The saved text is unknown, so the
            // next Save is not refused as unchanged.
            MainThreadReleaser.mainHandler.postDelayed(() -> {
                note.text = null;
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing())
                    BibleApp.showInfoDialog(activity, activity.getString(R.string.note_not_saved));
            }, 0L);
        } else {
            // Posted for skipped saves too, like saved ones.
            DelayedEditorCloser doneTask = new DelayedEditorCloser(fragment);
            MainThreadReleaser.mainHandler.postDelayed(doneTask, 0L);
        }
    }

    public NoteSaveTask(final NoteEditFragment fragment) {
        this.fragment = fragment;
    }
}
