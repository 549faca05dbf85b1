/*
 * Background job that turns a tapped verse label into a verse id. It queries the verses table for
 * the row with the adapter's book, chapter and the label as VerseName, then posts a
 * VerseNumberUpdater with that id to the main handler. The id is 0 when the position is out of
 * range, the database cannot be opened, no row matches or the query throws, and the updater is
 * posted in every case.
 */
package app.bible.adapter;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.bible.db.BibleDbHelper;
import app.bible.db.VerseDatabase;
import app.bible.util.MainThreadReleaser;

public final class VerseIdLoader implements Runnable {
    public final VerseNumberAdapter adapter;
    public final int position;
    public final VerseNumberAdapter source;

    @Override // java.lang.Runnable
    public final void run() {
        int verseId = 0;
        // Only positions from 1 to size-1 are queried; any other position, including 0, leaves
        // verseId at 0.
        if (position > 0 && position < this.source.verses.size()) {
            // The label is bound as a ? argument, while the table name comes from
            // VerseDatabase.getVersesTable() and is joined into the SQL text.
            String[] args = {Integer.toString(this.source.bookId), Integer.toString(this.source.chapterId), this.source.verses.get(position)};
            try {
                BibleDbHelper helper = BibleDbHelper.getInstance(382);
                boolean opened = true;
                SQLiteDatabase dbInstance = null;
                try {
                    dbInstance = helper.getWritableDatabase("");
                } catch (SQLiteException e) {
                    opened = false;
                }
                if (opened) {
                    Cursor cursor = dbInstance.rawQuery("SELECT _id FROM " + VerseDatabase.getVersesTable() + " WHERE bookId=?  and chapterId= ? and VerseName=? LIMIT 1 ", args);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        verseId = cursor.getInt(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
            }
        }
        Runnable runnable = new VerseNumberUpdater(adapter, verseId);
        MainThreadReleaser.mainHandler.postDelayed(runnable, 0L);
    }

    public VerseIdLoader(VerseNumberAdapter adapter, int position, VerseNumberAdapter source) {
        this.adapter = adapter;
        this.position = position;
        this.source = source;
    }
}
