/*
 * Background job that counts the CrossReferences rows for one verse and stores the count in that
 * verse's bibleId field. It then posts the adapter's toggleSelection for the clicked position and
 * view to the main handler. VerseToggleClickListener starts it on a new thread, so the query runs
 * off the UI thread and the toggle happens only after the count is known.
 */
package app.bible.adapter;

import android.database.Cursor;
import android.view.View;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.bible.db.BibleDbHelper;
import app.bible.model.Verse;
import app.bible.util.MainThreadReleaser;

public final class CrossReferenceCounter implements Runnable {
    public final VerseAdapter adapter;
    public final Verse verse;
    public final int position;
    public final View view;

    @Override // java.lang.Runnable
    public final void run() {
        VerseAdapter adapter = this.adapter;
        int position = this.position;
        View view = this.view;
        // verse key: book * 1000000 + chapter * 1000 + verse
        int vid = this.verse.bookId * 1000000 + this.verse.chapterId * 1000 + this.verse.verseNum;
        int count = 0;
        try {
            BibleDbHelper helper = BibleDbHelper.getInstance(382);
            boolean opened = false;
            SQLiteDatabase database;
            try {
                database = helper.getWritableDatabase("");
                opened = true;
            } catch (SQLiteException e) {
                database = null;
            }
            // If the database cannot be opened, no query runs and count stays 0.
            if (opened) {
                Cursor cursor = database.rawQuery("select count(*) from CrossReferences where vid=" + vid, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        // The count is written even after a failure, so the verse is not counted again, because
        // VerseToggleClickListener only counts when bibleId is negative.
        this.verse.bibleId = count;
        Runnable runnable = () -> adapter.toggleSelection(position, view);
        // The toggle takes a view, so it is posted to the main handler; the captured locals keep
        // the position and view fixed.
        MainThreadReleaser.mainHandler.postDelayed(runnable, 10L);
    }

    public CrossReferenceCounter(VerseAdapter adapter, Verse verse, int position, View view) {
        this.adapter = adapter;
        this.verse = verse;
        this.position = position;
        this.view = view;
    }
}
