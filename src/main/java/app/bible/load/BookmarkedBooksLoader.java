/*
 * Finds the distinct books that hold at least one tagged bookmark in the current translation and
 * gives them to a BookmarksFragment. run() stores the tagged count on the fragment, reads each
 * query row into a BookInfo and posts an UpdateBookmarksTask with the list. The list is posted in
 * every case, so a database that cannot be opened or a failing query yields an empty or partial
 * list.
 */
package app.bible.load;

import android.database.Cursor;

import com.fenrelix.Bible.BibleApp;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.bible.db.BibleDbHelper;
import app.bible.db.BookmarkDao;
import app.bible.db.VerseDatabase;
import app.bible.model.BookInfo;
import app.bible.util.MainThreadReleaser;

/**
 * Loads the books that contain bookmarked verses from the database and passes them back to the UI on the main thread.
 */
public final class BookmarkedBooksLoader implements Runnable {
    public final BookmarksFragment host;

    public BookmarkedBooksLoader(BookmarksFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void run() {
        BookmarksFragment frag = host;
        // The count is written to the fragment before the query runs, so it is set even when the
        // book list comes back empty.
        frag.bookmarkCount = BookmarkDao.countTagged();
        //build query string
        String query = "SELECT DISTINCT T1._id,T1.title,T1.titleGeez FROM Books T1, " +
                VerseDatabase.getVersesTable() + " V " +
                "LEFT JOIN Bookmarks B ON V.bookId=B.bookId AND V.chapterId=B.chapterId AND V.verseNum=B.verseNum AND B.bibleId=" +
                BibleApp.translationIndex +
                " WHERE T1._id=V.bookId AND V.contentId=2 AND B.tagged>0";
        // Only text rows (contentId 2) count, and B.tagged>0 in WHERE drops verses with no
        // bookmark row; DISTINCT leaves one row per book.
        ArrayList<BookInfo> nextReferences = new ArrayList<>();
        try {
            BibleDbHelper dbHelper = BibleDbHelper.getInstance(382);
            boolean opened = false;

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase("");
                opened = true;
            } catch (SQLiteException e) { /* the query is skipped when the database cannot be opened */ }

            BookInfo info;
            if (opened) {
                Cursor c = db.rawQuery(query, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        info = new BookInfo();
                        info.id = c.getInt(0);
                        info.title = c.getString(1);
                        info.titleGeez = c.getString(2);

                        nextReferences.add(info);
                        c.moveToNext();
                    }
                }
                if (c != null) c.close();
            }
        } catch (Exception e) {
            /* on failure the books read so far are passed on */
        }

        // A 0 ms delay queues the task as the next message on mainHandler.
        MainThreadReleaser.mainHandler.postDelayed(new UpdateBookmarksTask(frag, nextReferences), 0L);
    }
}
