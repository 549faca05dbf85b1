/*
 * Background job that reads the verseName of each verse in the fragment's book and chapter and
 * passes the names to the fragment's populateList on the main thread. run() opens the database,
 * queries the verses table and collects names in row order. It posts a lambda to the main handler
 * whether or not the query succeeded.
 */
package app.bible.load;

import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.db.VerseDatabase;
import app.bible.util.MainThreadReleaser;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public final class LoadVerseNamesTask implements Runnable {
    public final VerseListFragment owner;

    public LoadVerseNamesTask(VerseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VerseListFragment owner = this.owner;
        int bookId = owner.bookId;
        int chapterId = owner.chapterId;
        String[] args = getArgs(bookId, chapterId);
        String[] columns = getColumns();
        // Starts empty, so a failed open or query still delivers an empty list.
        List<String> names = new ArrayList<String>();
        try {
            BibleDbHelper dh = BibleDbHelper.getInstance(382);
            SQLiteDatabase db = database(dh);
            if (db != null) {
                Cursor cursor = query(db, columns, args);
                if (null != cursor && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String name = cursor.getString(0);
                        names.add(name);
                        cursor.moveToNext();
                    }
                }
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
        }
        List<String> versesNames  = names;
        // populateList is called only from the main handler, never from this worker thread.
        Runnable populator  = ()-> populateList(versesNames);
        MainThreadReleaser.mainHandler.postDelayed(populator, 0);
    }

    private void populateList(List<String> names) {
        owner.populateList(names);
    }

    private SQLiteDatabase database(BibleDbHelper dh) {
        SQLiteDatabase db = null;
        try {
            db = dh.getWritableDatabase("");
        } catch (SQLiteException sqle) {
            // Returns null on SQLiteException, so run() skips the query and posts an empty list.
            return null;
        }
        return db;
    }

    private Cursor query(SQLiteDatabase db, String[] cols, String[] args) {
        // The table name is fetched from VerseDatabase on each query rather than fixed here.
        String table = VerseDatabase.getVersesTable();
        // Only rows with a positive verseNum and contentId 2 are selected. The two ? placeholders
        // take bookId and chapterId in that order, matching getArgs.
        String where = " verseNum > 0 AND contentId=2 AND bookId=? AND chapterId=? ";
        String groupBy = null;
        String having = null;
        // With no ORDER BY, names arrive in whatever order the query returns them.
        String orderBy = null;
        Cursor c = db.query(table, cols, where, args, groupBy, having, orderBy);
        return c;
    }

    private String[] getArgs(int bookId, int chapterId) {
        String bookArg = Integer.toString(bookId);
        String chapterArg = Integer.toString(chapterId);
        return new String[] { bookArg, chapterArg };
    }

    private String[] getColumns() {
        return new String[] { "verseName" };
    }
}
