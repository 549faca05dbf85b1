/*
 * Records a visited verse in the History table, on whatever thread runs it. It first reads the
 * verse row, with its bookmark tag for the current translation, and builds a Verse whose text has
 * markup stripped unless the style is 0 or 4. Mode 1 adds or refreshes a History row for the
 * verse's book and chapter; once fifty or more rows exist it overwrites the oldest row instead of
 * inserting. Any other mode overwrites the row named by the note's id, or by BibleApp.historyId
 * when that id is 0. Both paths delete other rows for the same book, chapter and translation, and
 * update BibleApp.historyId and historyCount.
 */
package app.bible.load;

import android.content.ContentValues;
import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.db.HistoryBuilder;
import app.bible.db.VerseDatabase;
import app.bible.model.History;
import app.bible.model.Verse;

import com.fenrelix.Bible.BibleApp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Used to update the History database table for a verse.
 */
public final class HistorySaver implements Runnable {
  /**
   * verseId is the _id in the verses table to record; mode 1 selects the add-or-refresh path.
   */
  public final int verseId, mode;
  public HistorySaver (int id, int mode) {
    this.verseId = id;
    this.mode = mode;
  }

  @Override
  public final void run () {
    int _id = verseId;
    int type = mode;
    Verse verse = null;
    String table = VerseDatabase.getVersesTable ();
    // The id and the translation index are ints concatenated into the SQL. The LEFT JOIN keeps the
    // verse even when it has no bookmark row.
    String sql =
        "SELECT V._id,V.bookId,V.chapterId,V.verseNum,V.contentId,B.tagged,formatId,verseName,text " +
            "FROM " + table + " V " +
            "LEFT JOIN Bookmarks B ON V.bookId=B.bookId AND V.chapterId=B.chapterId AND " +
            "V.verseNum=B.verseNum AND B.bibleId=" + BibleApp.translationIndex + " " +
            "WHERE V._id=" + _id;
    try {
      SQLiteDatabase db;BibleDbHelper  helper = BibleDbHelper.getInstance(382);
      boolean isOpen = false;
      // If opening the database fails, isOpen stays false, no query runs and the verse stays null.
      try {db = helper.getWritableDatabase("");isOpen = true;}
      catch (SQLiteException e) {db = null;}
      if (isOpen) {
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
          if (cursor.getCount() > 0) {
            cursor.moveToFirst ();
            verse = new Verse();
            verse.verseId = cursor.getInt(0);
            verse.bookId = cursor.getInt(1);
            verse.chapterId = cursor.getInt(2);
            verse.verseNum = cursor.getInt(3);
            verse.contentId = cursor.getInt(4);
            verse.tagged = cursor.getInt (5);
            verse.style = cursor.getInt (6);
            verse.name = cursor.getString (7);
            // Styles 0 and 4 keep the text as stored. Every other style has its markup stripped
            // and is reset to style 0.
            if (verse.style == 0 || verse.style == 4) {
              verse.plainText = cursor.getString (8);
            } else {
              verse.plainText = verse.stripMarkup (cursor.getString (8));
              verse.style = 0;
            }
          }

          cursor.close();
        }
      }
    } catch (Exception e) {
      // The verse stays null and no History is written
    }
    if (verse != null) {
      if (type == 1) {
        History note = HistoryBuilder.createHistory (verse, BibleApp.translationIndex);
        // Only books 1 to 66 with a chapter of 1 or more are recorded.
        if (note.bookId >= 1 && note.bookId <= 66 && note.chapterId >= 1) {
          try {
            SQLiteDatabase db;
            BibleDbHelper helper = BibleDbHelper.getInstance(382);
            boolean isOpen = false;
            try {db = helper.getWritableDatabase("");isOpen = true;}
            catch (SQLiteException e) {db = null;}
            if (isOpen) {
              // i stays 0 unless a row for this book, chapter and translation is found. A value of
              // 0 means a new row is inserted.
              int i = 0;
              String selection = "bookId=? and chapterId=? and bibleId=?";
              sql = "SELECT _id FROM History WHERE " + selection + " LIMIT 1";
              String[] selectionArgs = new String[] {Integer.toString (note.bookId),
                  Integer.toString (note.chapterId), Integer.toString (note.bibleId)};
              Cursor c = db.rawQuery (sql, selectionArgs);
              if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                i = c.getInt (0);
              }
              if (c != null) {c.close ();}
              c = db.rawQuery ("SELECT count(*) FROM History", null);
              int records = 0;
              if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                records = c.getInt (0);
              }
              if (c != null) {c.close ();}
              // At the limit a new entry replaces the oldest one
              if (records >= 50) {
                if (i == 0) {
                  c = db.rawQuery ("SELECT _id FROM History ORDER BY date ASC limit 1", null);
                  if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    i = c.getInt (0);
                  }
                  if (c != null) {c.close ();}
                }
              }
              ContentValues cv = new ContentValues ();
              cv.put ("bookId", note.bookId);
              cv.put ("chapterId", note.chapterId);
              cv.put ("verseId", note.verseId);
              cv.put ("bibleId", note.bibleId);
              cv.put ("verseName", note.verseName);
              // After the update, other rows with the same book, chapter and translation are
              // deleted so only one remains, and records drops by the number deleted.
              if (i > 0) {
                db.update ("History", cv, "_id=?", new String[]{Long.toString (i)});
                selection = "bookId=? and chapterId=? and bibleId=? and _id<>?";
                selectionArgs = new String[] {Integer.toString (note.bookId),
                    Integer.toString (note.chapterId), Integer.toString (note.bibleId), Integer.toString (i)};
                int del = db.delete ("History", selection, selectionArgs);
                if (del > 0) {records -= del;}
              } else {
                // insert returns -1 on failure. In that case i is not positive, and neither
                // records nor historyId changes.
                i = (int) db.insert ("History", null, cv);
                if (i > 0) {records += 1;}
              }
              if (i > 0) {BibleApp.historyId = i;}
              // historyCount is never set below 1, even when the count query returned nothing.
              BibleApp.historyCount = Math.max(records, 1);
            }
          } catch (Exception e) {
            // History is not saved
          }
        }
        // The mode 1 path ends here whether or not a row was written.
        return;
      }
      History note = HistoryBuilder.createHistory (verse, BibleApp.translationIndex);
      if (note.bookId >= 1 && note.bookId <= 66 && note.chapterId >= 1) {
        if (note.id == 0) {note.id = BibleApp.historyId;}
        try {
          SQLiteDatabase db;
         BibleDbHelper  helper = BibleDbHelper.getInstance(382);
          boolean isOpen = false;
          try {db =  helper.getWritableDatabase("");isOpen = true;}
          catch (SQLiteException e) {db = null;}
          if (isOpen) {
            ContentValues cv = new ContentValues ();
            cv.put ("bookId", note.bookId);
            cv.put ("chapterId", note.chapterId);
            cv.put ("verseId", note.verseId);
            cv.put ("bibleId", note.bibleId);
            cv.put ("verseName", note.verseName);
            // Overwrites the row with note.id in place. It then removes the other rows for this
            // chapter and translation, so the overwritten row is the only one left.
            db.update ("History", cv, "_id=?", new String[]{Long.toString (note.id)});
            String selection = "bookId=? and chapterId=? and bibleId=? and _id<>?";
            String[] selectionArgs = new String[] {Integer.toString (note.bookId),
                Integer.toString (note.chapterId), Integer.toString (note.bibleId), Integer.toString (note.id)};
            int del = db.delete ("History", selection, selectionArgs);
            int records = BibleApp.historyCount;
            // On this path historyCount drops only by the number of deleted rows; no count query
            // runs.
            if (del > 0) {BibleApp.historyCount = records - del;}
            BibleApp.historyId = note.id;
          }
        } catch (Exception e) {
          // History is not updated
        }
      }
    }
  }
}
