/*
 * Clears the History table and records one fresh entry for the current position taken from
 * Settings, keeping the name of the newest removed entry. run() reads that name, deletes all rows,
 * inserts one row and updates BibleApp's history counters. It then posts DelayedHistoryCloser to
 * the main handler.
 */
package app.bible.load;

import android.content.ContentValues;
import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public final class ClearHistoryTask implements Runnable {
    public final HistoryFragment owner;

    public ClearHistoryTask(HistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HistoryFragment owner = this.owner;
        Settings settings = Settings.getInstance();
        try {
            BibleDbHelper dh = BibleDbHelper.getInstance(382);
            SQLiteDatabase db = database(dh);
            String verseName = null;
            if (db != null) {
                // The newest row's verseName must be read before the delete below, which removes
                // it.
                Cursor cursor = db.rawQuery("SELECT verseName FROM History ORDER BY date DESC limit 1", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    verseName = cursor.getString(0);
                } else {
                    // With no history rows, the name falls back to the verseNum setting as text,
                    // e.g. 12 gives "12", or to "0" when verseNum is zero or negative.
                    int verseNum = settings.getIntSetting("verseNum");
                    verseName = (verseNum > 0) ? ("" + verseNum) : "0";
                }
                if (cursor != null) cursor.close();
                db.delete("History", null, null);
            }
            ContentValues values = new ContentValues();
            int bookId = settings.getIntSetting("bookId");
            values.put("bookId", bookId);
            int chapterId = settings.getIntSetting("chapterId");
            values.put("chapterId", chapterId);
            int verseId = settings.getIntSetting("verseId");
            values.put("verseId", verseId);
            int bibleVersion = settings.getIntSetting("bibleVersion");
            // The Settings key bibleVersion is stored under the column name bibleId.
            values.put("bibleId", bibleVersion);
            values.put("verseName", verseName);
            int newRowId = (int) db.insert("History", null, values);
            // historyCount and historyId change only when the insert returns a positive row id.
            if (newRowId > 0) {
                // The count is set to 1 because the table was just emptied and holds only this new
                // row.
                BibleApp.historyCount = 1;
                BibleApp.historyId = newRowId;
            }
        } catch (Exception e) {
        }
        // Posted whether or not the database work succeeded, since every exception above is
        // swallowed.
        DelayedHistoryCloser loader = new DelayedHistoryCloser(owner);
        MainThreadReleaser.mainHandler.postDelayed(loader, 0);
    }

    /**
     * Returns null when opening throws SQLiteException, in which case run() skips the read and the
     * delete.
     */
    private SQLiteDatabase database(BibleDbHelper dh) {
        SQLiteDatabase db = null;
        try {
            db = dh.getWritableDatabase("");
        } catch (SQLiteException sqle) {
        }
        return db;
    }
}
