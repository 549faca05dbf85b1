/*
 * Gathers the note count and the list of books that have chapter notes, then hands the list to the
 * fragment through a NotesLoadedUpdater posted on mainHandler. noteCount is written straight into
 * the fragment. The book list comes from a query joining Books to ChapterNotes. The updater is
 * always posted, with an empty list when the database cannot be opened or any step throws.
 */
package app.bible.load;

import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.bible.db.BibleDbHelper;
import app.bible.db.NoteDatabase;
import app.bible.model.BookInfo;
import app.bible.util.MainThreadReleaser;

public final class LoadBooksRunnable implements Runnable {
    public final NoteBooksFragment fragment;

    public LoadBooksRunnable(NoteBooksFragment noteBooksFragment) {
        this.fragment = noteBooksFragment;
    }

    @Override
    public final void run() {
        NoteBooksFragment fragment = this.fragment;
        // noteCount is set before the query, so it is updated even when the book query fails.
        fragment.noteCount = NoteDatabase.countNotes();
        ArrayList<BookInfo> books = new ArrayList<>();
        try {
            BibleDbHelper helper = BibleDbHelper.getInstance(382);
            boolean opened = false;
            SQLiteDatabase db;
            try {
                // A failure to open leaves opened false, which skips the query and keeps the list
                // empty.
                db = helper.getWritableDatabase("");
                opened = true;
            } catch (SQLiteException e) {
                db = null;
            }
            if (opened) {
                // books that have at least one chapter note
                Cursor cursor = db.rawQuery("SELECT DISTINCT T1._id AS bookId, T1.title, T1.titleGeez FROM Books T1, ChapterNotes T2 WHERE T1._id=T2.bookId ORDER BY T2.bookId",
                        null);
                // An empty result adds nothing, and the cursor is still closed.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        BookInfo book = new BookInfo();
                        // Columns are read by position in the order the query selects them: id,
                        // title, then Geez title.
                        book.id = cursor.getInt(0);
                        book.title = cursor.getString(1);
                        book.titleGeez = cursor.getString(2);
                        books.add(book);
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {}
        // The result is handed back through MainThreadReleaser.mainHandler.
        NotesLoadedUpdater task = new NotesLoadedUpdater(fragment, books);
        MainThreadReleaser.mainHandler.postDelayed(task, 0L);
    }
}
