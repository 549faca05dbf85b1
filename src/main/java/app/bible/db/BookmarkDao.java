/*
 * Static helpers over the BibleDbHelper database: clearTags resets the tagged flag on Bookmarks
 * rows, countTagged counts tagged rows for the current translation, and findVerseId maps a book,
 * chapter and verse number to a verse row _id in the active verses table. Each method opens the
 * writable database itself and swallows every exception. A caller therefore gets a no-op, 0 or the
 * last value found, never an error.
 */
package app.bible.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenrelix.Bible.BibleApp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

@SuppressWarnings("WeakerAccess")
public class BookmarkDao extends VerseDatabase
{
	protected BookmarkDao()
	{
		super(0);
	}
	
	/**
	 * Clears the tagged flag on bookmarks of one book, or of all books when bookId is 0 or
	 * negative. Every matched row also gets bibleId set to BibleApp.translationIndex, but the
	 * WHERE clause itself does not filter by translation.
	 */
	public static void clearTags(int bookId)
	{
		int tranId = BibleApp.translationIndex;

		String whereStr = "tagged > 0 ";
		// bookId is concatenated straight into the clause, so bookId 5 gives "tagged > 0 AND
		// bookId = 5".
		if (bookId > 0)
			whereStr += "AND bookId = " + bookId;

		try
		{
			ContentValues cv = new ContentValues();
			cv.put("tagged", 0);
			cv.put("bibleId", tranId);

			BibleDbHelper sdh = BibleDbHelper.getInstance(382);

			// Clear the tags
			boolean ok = false;
			SQLiteDatabase db = null;
			try
			{
				db = sdh.getWritableDatabase("");
				ok = true;
			}
			catch (SQLiteException e)
			{
				// database could not be opened; nothing is cleared
			}

			// The update runs only when the database opened; otherwise the method returns with no
			// rows changed.
			if (ok)
			{
				db.update("Bookmarks", cv, whereStr, null);
				db.setTransactionSuccessful();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Get the tagged verse count
	 */
	public static int countTagged()
    {
        // count stays 0 when the database did not open, the query returned no row, or anything
        // threw.
        int count = 0;
        String sqlStr = "SELECT COUNT(*) FROM Bookmarks WHERE bibleId=" + BibleApp.translationIndex +
                        " AND tagged > 0 ";
		try
		{
			BibleDbHelper sdh = BibleDbHelper.getInstance(382);
			
			boolean ok = false;
			SQLiteDatabase db = null;
			try
			{
				db = sdh.getWritableDatabase("");
				ok = true;
			}
			catch (SQLiteException e)
			{
				// database could not be opened; count stays 0
			}
			
			if (ok)
			{
				Cursor cur = db.rawQuery(sqlStr, null);
				if (cur != null && cur.getCount() > 0)
				{
					cur.moveToFirst();
					count = cur.getInt(0);
				}
				
				if (cur != null)
					cur.close();
			}
			
		}
		catch (Exception e)
		{
		}
		
		return count;
    }

    /**
     * Returns the _id of the verse row for bookId, chapterId and verseNum, or 0 when nothing is
     * found or any step fails. Lookups fall back in order: the exact verse, then the largest
     * verseNum at or below the requested one, then a row of the chapter taken with limit 1. For
     * example, asking for verse 12 where the chapter holds verses 1 to 10 returns the _id of verse
     * 10.
     */
    public static int findVerseId(int bookId, int chapterId, int verseNum)
    {
        String tableName = getVersesTable();
        int vid = 0;

        String sql = "SELECT _id FROM " + tableName + " WHERE bookId=" + bookId + " AND chapterId=" + chapterId + " AND verseNum=";
        try
        {
            SQLiteDatabase db = null;
            BibleDbHelper sdh = BibleDbHelper.getInstance(382);

            boolean ok = false;
            try
            {
                db = sdh.getWritableDatabase("");
                ok = true;
            }
            catch (SQLiteException e)
            {
                // database could not be opened
            }

            if (!ok)
            {
                return vid;
            }


            Cursor cur = db.rawQuery(sql + verseNum + " limit 1 ", null);
            if (cur != null && cur.getCount() > 0)
            {
                cur.moveToFirst();
                vid = cur.getInt(0);
            }
            if (cur != null)
                cur.close();

            /*
            we didn't find this verse so we find the greatest verse at
            which before this one
             */
            if (vid > 0)
                return vid;
            int maxid = 0;

            sql = "SELECT MAX(verseNum) FROM " + tableName + " WHERE bookId=" + bookId + " AND chapterId=" +
                         chapterId + " AND verseNum<=" + verseNum + " limit 1 ";
            cur = db.rawQuery(sql, null);
            if (cur != null && cur.getCount() > 0)
            {
                cur.moveToFirst();
                maxid = cur.getInt(0);
            }
            if (cur != null)
                cur.close();


            // When positive, maxid is the nearest existing verse number below the request, and its
            // _id is fetched with the same query shape as the exact lookup.
            if (maxid > 0)
            {
                sql = "SELECT _id FROM " + tableName + " WHERE bookId=" + bookId + " AND chapterId=" + chapterId + " AND verseNum=";
                cur = db.rawQuery(sql + maxid + " limit 1 ", null);
                if (cur != null && cur.getCount() > 0)
                {
                    cur.moveToFirst();
                    vid = cur.getInt(0);
                }
                if (cur != null)
                    cur.close();
            }

            /*
            If still not found return first verse of the chapter
             */
            if (vid == 0)
            {
                // No ORDER BY is given, so limit 1 takes whichever chapter row the query returns
                // first.
                sql = "SELECT _id FROM " + tableName + " WHERE bookId=" + bookId + " AND chapterId=" + chapterId;
                cur = db.rawQuery(sql + " limit 1 ", null);
                if (cur != null && cur.getCount() > 0)
                {
                    cur.moveToFirst();
                    vid = cur.getInt(0);
                }
                if (cur != null)
                    cur.close();
            }
        }
        catch (Exception e)
        {
        }


        return vid;
    }
}
