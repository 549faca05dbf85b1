/*
 * Background job that turns a ParallelFragment's selected Passage into a flat list of VerseRecord
 * rows for display. For each VerseRange it builds a SQL range clause and queries the verse table
 * chosen for the fragment's bibleId, joined with Books. It appends a header record before the
 * first row of each new chapter, followed by the verse rows. The list goes into owner.verses, and
 * ShowVersesTask is posted to the main handler whether or not the database work succeeded.
 */
package app.bible.load;

import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.db.VerseDatabase;
import app.bible.model.Passage;
import app.bible.model.VerseRange;
import app.bible.model.VerseRecord;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public final class ParallelVersesLoader implements Runnable {
    public final ParallelFragment owner;

    public ParallelVersesLoader(ParallelFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ParallelFragment owner = this.owner;
        List<VerseRecord> results;
        Passage chapter = owner.selectedChapter;
        int bibleId = owner.bibleId;
        // A missing or empty passage skips the database entirely and still delivers an empty list.
        if (chapter == null || chapter.getVerseCount() == 0) {
            results = new ArrayList<VerseRecord>();
        } else {
            String selectStmt = "SELECT V._id,V.bookId,chapterId,verseNum,contentId,verseName,formatId,text,B.";
            // The last selected column is the book title used in headers. It is the short Geez
            // title when bibleId is a valid translation, otherwise the plain title.
            if (BibleApp.isValidTranslation(bibleId)) {
                selectStmt += "titleGeezShort";
            } else {
                selectStmt += "title";
            }
            // Each bibleId maps to its own verses table. Books is joined on bookId to supply the
            // title column.
            String table = VerseDatabase.getVersesTableFor(bibleId);
            String queryStmt = selectStmt + " FROM " + table + " V, Books B"
                    + " WHERE (V.bookId=B._id) ";
            List<VerseRange> slices = chapter.verses;
            int sliceCount = slices.size();
            results = new ArrayList<VerseRecord>();
            try {
                BibleDbHelper dh = BibleDbHelper.getInstance(382);
                SQLiteDatabase db = database(dh);
                if (db != null) {
                    for (int i = 0; i < sliceCount; i++) {
                        VerseRange slice = slices.get(i);
                        String rangeClause;
                        String ref;
                        String[] args = null;
                        // Each slice takes one of three shapes: a range inside one chapter, a
                        // single verse, or a span across chapters. The ref string built here
                        // becomes part of each chapter header.
                        if (slice.chapterId == slice.endChapter) {
                            // For example, chapter 3, verses 5 to 9 matches verseNum 5 through 9
                            // with ref "3:5-9". When startVerse is not below endVerse, as in
                            // 3:7-7, only verse 7 matches and ref is "3:7".
                            if (slice.startVerse < slice.endVerse) {
                                rangeClause = "(V.bookId=" + slice.bookId + ") AND (chapterId=" + slice.chapterId
                                        + ") AND (verseNum>=" + slice.startVerse + " AND verseNum<=" + slice.endVerse
                                        + ")";
                                ref = slice.chapterId + ":" + slice.startVerse + "-" + slice.endVerse;
                            } else {
                                rangeClause = "(V.bookId=" + slice.bookId + ") AND (chapterId=" + slice.chapterId
                                        + ") AND (verseNum=" + slice.startVerse + ")";
                                ref = slice.chapterId + ":" + slice.startVerse;
                            }
                        } else {
                            // Across chapters, rows match in startChapter from startVerse onward,
                            // in every chapter between, or in endChapter up to endVerse.
                            rangeClause = "(V.bookId=" + slice.bookId + ") AND ((chapterId=" + slice.chapterId
                                    + " AND verseNum>=" + slice.startVerse + ") OR (chapterId>? AND chapterId<?) OR (chapterId=" + slice.endChapter
                                    + " AND verseNum<=" + slice.endVerse + "))";
                            // Only the middle-chapter bounds are bound parameters; the other
                            // values are concatenated. For 3:20 to 5:4 the args are "3" and "5",
                            // so all of chapter 4 matches, plus 3:20 onward and 5:1 to 5:4, with
                            // ref "3:20-5:4".
                            args = new String[] { Integer.toString(slice.chapterId), Integer.toString(slice.endChapter) };
                            ref = slice.chapterId + ":" + slice.startVerse + "-" + slice.endChapter + ":"
                                    + slice.endVerse;
                        }
                        String whereClause = " AND " + rangeClause;
                        Cursor cursor = query(db, queryStmt, whereClause, args);
                        // Reset for each slice, so a slice's first row gets a header even when it
                        // continues the previous slice's chapter, unless its chapterId is 0.
                        int lastChapter = 0;
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                // Fields are filled by column position in the SELECT list, so
                                // reordering that list changes which field each value lands in.
                                VerseRecord vrec = new VerseRecord();
                                int bookId = cursor.getInt(0);
                                vrec.bookId = bookId;
                                int chapterId = cursor.getInt(1);
                                vrec.chapterId = chapterId;
                                int verseId2 = cursor.getInt(2);
                                vrec.verseNumStart = verseId2;
                                int verseId_ = cursor.getInt(3);
                                vrec.bibleId = verseId_;
                                int verseId = cursor.getInt(4);
                                vrec.verseId = verseId;
                                String verseName = cursor.getString(5);
                                vrec.name = verseName;
                                int verseFormat = cursor.getInt(6);
                                vrec.indent = verseFormat;
                                String format = null;
                                // Format 0 or 4 keeps the text and indent as stored. Any other
                                // format has its markup stripped and its indent reset to 0.
                                if (verseFormat == 0 || verseFormat == 4) {
                                    format = cursor.getString(7);
                                    vrec.contentId = format;
                                } else {
                                    String content = cursor.getString(7);
                                    content = vrec.stripMarkup(content);
                                    vrec.contentId = content;
                                    vrec.indent = 0;
                                }
                                int chapterIdX = vrec.chapterId;
                                if (chapterIdX != lastChapter) {
                                    // The header has bookId 0, and its text is the book title plus
                                    // the slice's ref, e.g. the title followed by " 3:5-9". It is
                                    // added before the verse that opens the chapter.
                                    VerseRecord header = new VerseRecord();
                                    header.bookId = 0;
                                    header.chapterId = vrec.chapterId;
                                    header.verseNumStart = vrec.verseNumStart;
                                    header.bibleId = vrec.bibleId;
                                    String chapterTitle = cursor.getString(8);
                                    header.text = chapterTitle + " " + ref;
                                    results.add(header);
                                    lastChapter = vrec.chapterId;
                                }
                                results.add(vrec);
                                cursor.moveToNext();
                            }
                        }
                        // Each query's cursor is closed inside the loop, before the next slice is
                        // queried.
                        if (cursor != null)
                            cursor.close();
                    }
                }
            } catch (Exception e) {
            }
        }
        // An exception stops the remaining slices but keeps the rows gathered so far. The list is
        // assigned here on the worker thread before ShowVersesTask reads it on the main thread.
        owner.verses = results;
        Runnable update = new ShowVersesTask(owner);
        MainThreadReleaser.mainHandler.postDelayed(update, 0);
    }

    /**
     * Returns null on SQLiteException. In that case no slice is queried and an empty list is
     * delivered.
     */
    private SQLiteDatabase database(BibleDbHelper dh) {
        SQLiteDatabase db = null;
        try {
            db = dh.getWritableDatabase("");
        } catch (SQLiteException sqle) {
        }
        return db;
    }

    /**
     * args is null for single-chapter slices, whose clauses contain no ? placeholders.
     */
    private Cursor query(SQLiteDatabase db, String st, String whereClause, String[] args) {
        String queryStmt = st + whereClause;
        Cursor cursor = null;
        cursor = db.rawQuery(queryStmt, args);
        return cursor;
    }
}
