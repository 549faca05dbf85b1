/*
 * Builds the cross-reference passage for one verse of a ParallelFragment. The reference string
 * comes from the fragment's refList when set. Otherwise it comes from a one-row lookup in
 * VerseLinksTIG (translationIndex 1 or 2) or VerseLinksGEZ (3). Each comma-separated entry is
 * parsed into a VerseRange, and the valid ones are stored on the fragment as selectedChapter.
 * CheckReferencesTask is then posted with the raw string, which may be null.
 */
package app.bible.load;

import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.model.Passage;
import app.bible.model.Verse;
import app.bible.model.VerseRange;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Uses the fragment's refList if set, otherwise the verse's row of VerseLinks. It parses that into
 * selectedChapter and posts CheckReferencesTask.
 */
public final class VerseLinksLoader implements Runnable {
    public final ParallelFragment fragment;
    public final Verse verseRef;
    public VerseLinksLoader(ParallelFragment fragment, Verse verseRef) {
        this.fragment = fragment;
        this.verseRef = verseRef;
    }

    @Override
    public final void run() {
        String listRef = null;
        ParallelFragment instance = this.fragment;
        Verse verseRef = this.verseRef;
        listRef = instance.refList;
        if (listRef == null) {
            int bookId = verseRef.bookId;
            int chapterId = verseRef.chapterId;
            int verseNum = verseRef.verseNum;

            String tableName = "";
            // Any other translationIndex leaves tableName empty, so no query runs and listRef
            // stays null.
            switch (BibleApp.translationIndex) {
                case 1:
                case 2:
                    tableName = "VerseLinksTIG";
                    break;
                case 3:
                    tableName = "VerseLinksGEZ";
                    break;
            }
            if (!tableName.isEmpty()) {
                // The three ids are ints joined into the SQL, so only digits are added to the
                // statement.
                String sql = "SELECT refList FROM " + tableName;
                sql += " WHERE bookId=" + bookId;
                sql += " AND chapterId=" + chapterId;
                sql += " AND verseNum=" + verseNum;
                sql += " limit 1";
                try {
                    BibleDbHelper helper = BibleDbHelper.getInstance(382);
                    boolean opened = false;
                    SQLiteDatabase db = null;
                    try {
                        db = helper.getWritableDatabase("");
                        opened = true;
                    } catch (SQLiteException ignored){}

                    if(opened) {
                        Cursor cursor = db.rawQuery(sql, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            listRef = cursor.getString(0);//may return null
                        }
                        if (cursor != null) cursor.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        if (listRef != null) {
            // For example, "1/2/3-5" has its dash turned into a slash, giving four parts: book 1,
            // chapter 2, verses 3 to 5 in chapter 2. "1/2/3-4/6" gives five parts, so the range
            // ends at chapter 4, verse 6.
            String[] refs = listRef.split(",");
            Passage passage = new Passage();
            for (String s : refs) {
                VerseRange r = new VerseRange();
                // A parse error here is swallowed, and whether a partly filled range is kept rests
                // on the positivity check below.
                try {
                    if(s.contains("-")){
                        s = s.replace("-", "/");
                    }
                    String[] parts = s.split("/");
                    int length = parts.length;
                    r.bookId = Integer.parseInt(parts[0]);
                    r.chapterId = Integer.parseInt(parts[1]);
                    r.startVerse = Integer.parseInt(parts[2]);
                    // Any count other than five takes the else branch, so an entry with only three
                    // parts throws when reading parts[3].
                    if (length == 5) {
                        r.endChapter = Integer.parseInt(parts[3]);
                        r.endVerse = Integer.parseInt(parts[4]);
                    } else {
                        r.endChapter = r.chapterId;
                        r.endVerse = Integer.parseInt(parts[3]);
                    }
                } catch (Exception e) {
                }
                // All five values must be positive for the range to be kept.
                if (r.bookId > 0 && r.chapterId > 0 && r.startVerse > 0 && r.endChapter > 0 && r.endVerse > 0) {
                    // The list is created lazily, so a string with no valid entries leaves
                    // passage.verses null, yet selectedChapter is still replaced.
                    if (passage.verses == null) {
                        passage.verses = new ArrayList<>();
                    }
                    passage.verses.add(r);
                }
            }
            // selectedChapter changes only when listRef is non-null; a null listRef keeps the
            // previous value.
            instance.selectedChapter = passage;
        }

        Runnable checkReferencesTask = new CheckReferencesTask(instance, listRef);
        // The check task is posted even when listRef is null.
        MainThreadReleaser.mainHandler.postDelayed(checkReferencesTask, 0);
    }
}
