package app.bible.db;

import android.database.Cursor;
import android.text.TextUtils;

import app.bible.model.VerseRecord;
import app.bible.model.SearchClause;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Search queries over the verses table. The constructor passes 382 to VerseDatabase, the same
 * value every helper here passes to BibleDbHelper.getInstance.
 */
public class VerseSearch extends VerseDatabase
{
	public VerseSearch()
	{
		super(382);
	}

    /**
     * Counts matching verses from startId to lastId inclusive. Returns 0 for empty text, or when
     * the database cannot be opened or the query throws. titlesFilter 200 limits the count to
     * ContentID 2, 100 to ContentIDs 3 and 4, and any other value counts all three.
     */
    public static int countVerses(int bookId1, int bookId2, String text, String mode, int titlesFilter)
	{
		int count = 0;
		int startId = bookId1 <= bookId2 ? bookId1 : bookId2;
		int lastId = bookId2;

		// The bounds are clamped to 1..66.
		if (startId < 1)
			startId = 1;

		if (lastId > 66)
			lastId = 66;

		if (TextUtils.isEmpty(text))
			return 0;

		try
		{
			BibleDbHelper sdh = BibleDbHelper.getInstance(382);

			// The bounds widen by one because the query uses strict > and <. For example, books
			// 1..66 become bookId > 0 AND bookId < 67.
			SearchClause clause       = buildSearchClause(startId - 1, lastId + 1, text, mode);
			String    tableName = getVersesTable();
			// The two book bounds must stay first in clause.args so they line up with the first
			// two ? marks, ahead of the text placeholders from clause.sql.
			String    sqlStr    = "SELECT " + "COUNT(*)" +
										  " FROM " + tableName + " WHERE " +
										  (titlesFilter == 200 ? "(ContentID=2)" : titlesFilter == 100 ? "(ContentID in (3,4))" : "(ContentID in (2,3,4))") +
										  " AND (bookId > ?) AND (bookId < ?)" +
										  " AND (" + clause.sql + ") ";

			SQLiteDatabase db = null;
			boolean ok = false;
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
				Cursor cur = db.rawQuery(sqlStr, clause.args);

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
     * @param bookId1 START bookId
     * @param bookId2 END bookId
     */
    public static SearchClause buildSearchClause(int bookId1, int bookId2, String text, String method)
	{
		// Only "all" and "any" are matched, ignoring case. Any other method value is treated as a
		// phrase.
		method = method.toLowerCase(Locale.US);

		StringBuilder sb = new StringBuilder(1024);
		int len;

		String[] rg;
		if (method.equals("all"))
		{
			// Words are split on single spaces. A double space yields an empty word whose pattern
			// "%%" matches every row.
			String[] rgText = text.split(" ");
			len = rgText.length;
			// Slots 0 and 1 hold the book bounds, so there are two more slots than words. For
			// example, "faith hope" gives ["0","67","%faith%","%hope%"].
			rg  = new String[len + 2];
			rg[0] = Integer.toString(bookId1);
			rg[1] = Integer.toString(bookId2);

			for (int i = 0; i < len; i++)
			{
				if (sb.length() > 0)
					sb.append(" and ");

                sb.append("(text like ?)");
                rg[i + 2] = "%" + rgText[i] + "%";
            }
		}
		else if (method.equals("any"))
		{
            String[] parts = text.split(" ");
            len = parts.length;

			rg = new String[len + 2];
			rg[0] = Integer.toString(bookId1);
			rg[1] = Integer.toString(bookId2);

			for (int i = 0; i < len; i++)
			{
				if (sb.length() > 0)
					sb.append(" or ");

                sb.append("(text like ?)");
                rg[i + 2] = "%" + parts[i] + "%";
            }
		}
		else
        { //"phrase"
			// A phrase is one pattern over the whole text, so there are always three arguments.
			rg = new String[3];
			rg[0] = Integer.toString(bookId1);
			rg[1] = Integer.toString(bookId2);
			sb.append("(text like ?)");
			rg[2] = "%" + text + "%";
		}

		SearchClause clause = new SearchClause();
		clause.sql = sb.toString();
		clause.args = rg;

		return clause;
	}

	/**
	 * Builds the verse list from a query whose columns come in a fixed order. A header entry with
	 * bookId 0 goes before the first verse of each new chapter. Returns an empty list on an empty
	 * result or any exception.
	 */
	public static List<VerseRecord> queryVerses(VerseSearch dal, String sqlStr, String[] rg)
	{
		ArrayList<VerseRecord> listVerses = new ArrayList<>();
		int chapterId1 = 0;
		int headerCount;
		Cursor cur;

		try
		{
			dal.open();
			cur = dal.database.rawQuery(sqlStr, rg);

			if (cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				headerCount = 0;
				int colIx = 0;
				while (!cur.isAfterLast())
				{
					VerseRecord vm = new VerseRecord();
					// The column order is bookId, bibleId, name, chapterId, verseNumStart,
					// verseId, verseNum, indent, content, textAlt. A chapter change also reads
					// columns 10 and 11.
					vm.bookId = cur.getInt(colIx++);
                    vm.bibleId = cur.getInt(colIx++);
                    vm.name = cur.getString(colIx++);
                    vm.chapterId = cur.getInt(colIx++);
                    vm.verseNumStart = cur.getInt(colIx++);
					vm.verseId = cur.getInt(colIx++);
					vm.verseNum = cur.getInt(colIx++);
					vm.indent = cur.getInt(colIx++);

					// Indent 0 or 4 keeps the content as it is. Any other indent has its markup
					// stripped and the indent reset to 0.
					if (vm.indent == 0 || vm.indent == 4)
						vm.contentId = cur.getString(colIx++);
					else
					{
						vm.contentId = vm.stripMarkup(cur.getString(colIx++));
						vm.indent = 0;
					}

					vm.textAlt = cur.getString(colIx++);

					// insert a header entry whenever the chapter changes
					if (vm.chapterId != chapterId1)
					{
						chapterId1 = vm.chapterId;
						VerseRecord hm = new VerseRecord();
						hm.bookId = 0;
						hm.chapterId = chapterId1;
						hm.text = cur.getString(colIx++);
						hm.textAlt = cur.getString(colIx++);
						listVerses.add(hm);
						headerCount++;
					}
					listVerses.add(vm);
					cur.moveToNext();
					colIx = 0;
				}
			}
			else
			{
				headerCount = 0;
			}


			if (cur != null)
				cur.close();


			if (listVerses.size() > 0)
			{
				// The first entry carries the number of chapter headers
                listVerses.get(0).style = headerCount;
            }
		}
		catch (Exception e)
		{
		}

		return listVerses;
	}
}
