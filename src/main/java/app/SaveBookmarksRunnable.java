/*
 * Flips the bookmark tag on every verse selected in the content adapter. The flip happens first in
 * memory and then in the Bookmarks table, by looking up each verse's row and then inserting or
 * updating all rows in a single transaction. After that it posts two tasks to the main handler:
 * one closes the action mode and updates the bookmark menu item, and the other recolours the
 * changed rows when night mode is on. Every selected position gets one entry in updatedVerses and,
 * in night mode, one in updatedPositions, both at the same index i.
 */
package app;

import android.content.ContentValues;
import android.database.Cursor;

import app.bible.adapter.VerseAdapter;
import app.bible.db.BibleDbHelper;
import app.bible.load.ContentFragment;
import app.bible.model.Verse;
import app.bible.model.VerseStub;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public final class SaveBookmarksRunnable implements Runnable {

    public final MainActivity activity;
    public final int tagged;

    public SaveBookmarksRunnable(MainActivity activity, int tagged) {
        this.activity = activity;
        this.tagged = tagged;
    }


    @Override // java.lang.Runnable
    public final void run() {
        // Stays null when night mode is off or there is no adapter, and then no recolouring is
        // posted.
        int[] updatedPositions = null;
        VerseAdapter adapter = activity.getContentAdapter();
        if (adapter != null) {
            // selectedPositions is keyed by adapter position, and keyAt(i) gives the i-th selected
            // row.
            final int size = adapter.selectedPositions.size();
            final ArrayList<VerseStub> updatedVerses = new ArrayList<>();
            // Sized to the selection, with one slot per selected row in the same order as
            // updatedVerses.
            if (BibleApp.instance.nightMode) updatedPositions = new int[size];

            int position, newTag;
            for (int i = 0; i < size; i++) {
                position = adapter.selectedPositions.keyAt(i);
                Verse verse = adapter.verses.get(position);
                // Toggle: a tagged verse becomes 0, an untagged one takes the tagged value. With
                // tagged=3, verse.tagged 3 becomes 0 and 0 becomes 3.
                if (verse.tagged > 0) {
                    newTag = 0;
                } else {
                    newTag = tagged;
                }
                // The stub supplies book, chapter and verse numbers. Its verseId field carries the
                // new tag value, which the write loop stores as the tagged column.
                VerseStub newStub = VerseStub.fromVerse(verse);
                newStub.verseId = newTag;
                updatedVerses.add(newStub);
                // The verse in the adapter changes before any database write, so the list shows
                // the new state even if the write later fails.
                verse.tagged = newTag;
                if (updatedPositions != null) {
                    // The sign tells UpdateItemColorsRunnable the new state: row 7 stays 7 when
                    // tagged and becomes ~7 (-8) when untagged, so row 0 becomes -1.
                    if (newTag > 0) updatedPositions[i] = position;
                    else updatedPositions[i] = ~position;
                }
            }
            // Now update the database
            if (updatedVerses.size() > 0) {
                int bibleId = adapter.versionIndex;
                if (!updatedVerses.isEmpty()) {
                    // bibleId is an int from the adapter and is placed into the SQL text. Book,
                    // chapter and verse are bound as arguments.
                    String query = "SELECT _id FROM Bookmarks WHERE bibleId=" + bibleId + " AND bookId=? AND chapterId=? AND verseNum=?";
                    ContentValues values;
                    SQLiteDatabase db;
                    VerseStub verse;
                    final int verseCount = updatedVerses.size();
                    // Holds one entry per entry in updatedVerses. The value is the existing row's
                    // _id, or 0 when the verse has no row yet.
                    final int[] existingIds = new int[updatedVerses.size()];

                    try {
                        boolean dbOpen = false;
                        BibleDbHelper helper = BibleDbHelper.getInstance(382);
                        try {
                            // If opening fails, dbOpen stays false and all writes are skipped. The
                            // UI tasks below are still posted.
                            db = helper.getWritableDatabase("");
                            dbOpen = true;
                        } catch (SQLiteException ignored) {
                            db = null;
                        }
                        if (dbOpen) {
                            Cursor cursor;
                            // All lookups finish before the transaction starts, with one query per
                            // verse.
                            for (int i = 0; i < verseCount; i++) {
                                verse = updatedVerses.get(i);
                                cursor = db.rawQuery(query, new String[]{
                                        verse.bookId + "", verse.chapterId + "", verse.verseNum + ""
                                });
                                if (cursor != null && cursor.getCount() > 0) {
                                    // Will fall in here for existing records
                                    cursor.moveToFirst();
                                    // Only the first matching row is used when several match.
                                    existingIds[i] = cursor.getInt(0);
                                } else {
                                    existingIds[i] = 0;
                                }
                                if (cursor != null) cursor.close();
                            }
                            // The writes commit together. An exception before
                            // setTransactionSuccessful rolls back every one of them.
                            db.beginTransaction();
                            try {
                                // Perform the bulk writes within a transaction.
                                for (int i = 0; i < verseCount; i++) {
                                    values = new ContentValues();
                                    verse = updatedVerses.get(i);
                                    values.put("bibleId", bibleId);
                                    values.put("tagged", verse.verseId);
                                    values.put("bookId", verse.bookId);
                                    values.put("chapterId", verse.chapterId);
                                    values.put("verseNum", verse.verseNum);

                                    // For example, a verse found with _id 12 is updated through
                                    // the clause _id = 12, while a verse with no row gets a newly
                                    // inserted one.
                                    if (existingIds[i] > 0) {
                                        // Exists, so update
                                        db.update("Bookmarks", values, " _id = ?",
                                                new String[]{Long.toString(existingIds[i])});
                                    } else {
                                        db.insert("Bookmarks", null, values);
                                    }
                                }
                                db.setTransactionSuccessful();
                            } catch (Exception e) {
                            } finally {
                                db.endTransaction();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // These steps run whether or not the database was opened or written, on the UI thread:
        // closing the mode from this thread could clear a mode the user opened meanwhile.
        MainThreadReleaser.mainHandler.postDelayed(() -> {
            activity.closeActionMode();
            activity.updateBookmarkMenuItem();
        }, 0);
        // Recolouring is posted only in night mode, because only then were positions recorded.
        if (updatedPositions != null) {
            // Need to update item colors
            ContentFragment fragment = (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag(ContentFragment.class.getName());
            if (fragment != null) {
                Runnable updateItemColors = new UpdateItemColorsRunnable(activity, fragment, updatedPositions);
                // Queued after the close-and-update task on the same handler.
                MainThreadReleaser.mainHandler.postDelayed(updateItemColors, 0);
            }
        }
    }


}
