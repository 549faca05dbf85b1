/*
 * Loads the reading history for a HistoryFragment and hands it back through the main-thread
 * handler. While BibleApp.historyId is 0, it first counts the History rows and reads the newest
 * row's _id into BibleApp's static historyId and historyCount. It then joins History with Books,
 * newest date first, and builds DetailedHistory objects. Finally it posts a HistoryListDelivery
 * with the list, which is empty when the database cannot be opened or the query fails.
 */
package app.bible.load;

import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.model.DetailedHistory;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Reads up to 200 history rows with their book titles and always hands the list to
 * HistoryListDelivery on mainHandler.
 */
public final class HistoryLoader implements Runnable {
    public final HistoryFragment fragment;
    public HistoryLoader(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HistoryFragment instance = this.fragment;
        // history count and latest history id are read only once
        if (BibleApp.historyId == 0) {
            int count = 0, id = 0, total = 0;
            try {
                BibleDbHelper db = BibleDbHelper.getInstance(382);

                SQLiteDatabase dbc = null;
                // opened becomes true only after getWritableDatabase returns; a SQLiteException
                // leaves it false, and then neither query runs.
                boolean opened = false;
                try {
                    dbc = db.getWritableDatabase("");
                    opened = true;
                } catch (SQLiteException ignored){
                    //this is fine
                }

                if (opened) {
                    // count(*) yields one row; the getCount check guards against a cursor with no
                    // rows.
                    Cursor cursor = dbc.rawQuery("SELECT count(*) FROM History", null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        total = cursor.getInt(0);
                    }
                    try {
                        if (cursor != null) cursor.close();
                        // The newest id is looked up only for a non-empty table, so an empty table
                        // leaves id at 0.
                        if (total > 0) {
                            cursor = dbc.rawQuery("SELECT _id FROM History" +
                                    " ORDER BY date DESC limit 1", null);
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                id = cursor.getInt(0);
                            }
                            if (cursor != null) cursor.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            // If the count succeeds but the id query throws, historyCount gets the count while
            // historyId stays 0, so this block runs again next time.
            count = total;
            // historyId takes the newest _id and historyCount the row count. With an empty table
            // or an error both stay 0, so this block runs again on the next call.
            BibleApp.historyId = id;
            BibleApp.historyCount = count;
        }
        List<DetailedHistory> historyList = new ArrayList<>();

        try {
            BibleDbHelper db = BibleDbHelper.getInstance(382);
            boolean opened = false;
            SQLiteDatabase dbSqLiteDatabase = null;
            try {
                dbSqLiteDatabase = db.getWritableDatabase("");
                opened = true;
            } catch (SQLiteException ignored){
                //this is fine
            }

            if(opened) {
                String sql = "SELECT t1._id,t1.bookId,t1.chapterId,t1.verseId,t1.bibleId,t1.date,t1.verseName," +
                        " t2.title, t2.titleGeez FROM History t1, Books t2 ";

                // An implicit inner join, so history rows whose bookId has no Books row are left
                // out of the list.
                sql += "WHERE t1.bookId=t2._id";
                // Rows are sorted newest date first and capped at 200.
                sql += " ORDER BY t1.date DESC LIMIT 200";
                // If reading throws partway through, the rows added so far are still delivered
                // below.
                Cursor cursor = dbSqLiteDatabase.rawQuery(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        DetailedHistory history = new DetailedHistory();
                        history.id = cursor.getInt(0);
                        history.bookId = cursor.getInt(1);
                        history.chapterId = cursor.getInt(2);
                        history.verseId = cursor.getInt(3);
                        // bibleId takes column 4; values below 1 become 1.
                        history.bibleId = cursor.getInt(4);
                        history.date = cursor.getString(5);
                        history.verseName = cursor.getString(6);

                        if(history.bibleId < 1){
                            history.bibleId = 1;
                        }

                        // title takes the book title and titleGeez takes titleGeez.
                        history.title = cursor.getString(7);
                        history.titleGeez = cursor.getString(8);

                        historyList.add(history);

                        cursor.moveToNext();//Move to the next object in recent
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        Runnable updateListRunnable = new HistoryListDelivery(instance, historyList);
        // A zero delay only queues the delivery on the main handler, and it is posted even when
        // the list is empty.
        MainThreadReleaser.mainHandler.postDelayed(updateListRunnable, 0);
    }
}
