/*
 * Runs off the main thread to read every verse of the fragment's current book that has a positive
 * bookmark tag in the current translation, turning each row into a Verse with plain text. The
 * finished list, possibly empty, is posted to the main handler as a VerseListDelivery, which
 * passes it to the fragment's setBookmarks.
 */
package app.bible.load;

import android.database.Cursor;

import app.bible.db.BibleDbHelper;
import app.bible.db.VerseDatabase;
import app.bible.model.Verse;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Task to load the bookmarked verses of the selected book.
 */
public final class BookmarkLoader implements Runnable {
	public final BookmarkVersesFragment fragment;

	public BookmarkLoader(BookmarkVersesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		BookmarkVersesFragment fragment = this.fragment;
		int bookId = fragment.bookId;

		final String table = VerseDatabase.getVersesTable();
		// The LEFT JOIN alone would keep untagged verses, but the WHERE test on B.tagged drops
		// rows with no bookmark, so only bookmarked verses of bookId remain.
		final String queryString =
				"SELECT V._id,V.bookId,V.chapterId,V.verseNum,contentId,B.tagged,formatId, verseName,text FROM " +
						table + " V " +
						"LEFT JOIN Bookmarks B ON V.bookId=B.bookId AND V.chapterId=B.chapterId AND V.verseNum=B.verseNum " +
						"AND B.bibleId=" + BibleApp.translationIndex +
						" WHERE V.bookId=" + bookId + " AND B.tagged > 0 ";

		//load the verses
		final ArrayList verses = new ArrayList<>();

		try {
			//load the verses from the database
			BibleDbHelper instance = BibleDbHelper.getInstance(382);
			boolean opened = false;

			SQLiteDatabase db;
			try {
				db = instance.getWritableDatabase("");
				opened = true;
			} catch (SQLiteException e) {
				// When the database cannot be opened, opened stays false, no query runs and an
				// empty list is delivered.
				db = null;
			}

			if (opened) {
				Cursor cursor = db.rawQuery(queryString, null);

				if (cursor != null && cursor.getCount() > 0) {
					//get the data
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						Verse verse = new Verse();
						verse.verseId = cursor.getInt(0);
						verse.bookId = cursor.getInt(1);
						verse.chapterId = cursor.getInt(2);
						verse.verseNum = cursor.getInt(3);
						verse.contentId = cursor.getInt(4);
						if (!cursor.isNull(5)) {
							verse.tagged = cursor.getInt(5);
						}
						verse.style = cursor.getInt(6);
						verse.name = cursor.getString(7);

						// Styles 0 and 4 keep their text as stored; any other style has its markup
						// stripped and is then set to 0, so every verse added reports style 0 or
						// 4.
						if (verse.style == 0 || verse.style == 4) {
							verse.plainText = cursor.getString(8);
						}
						else {
							//strip any markup from the text
							String markup = cursor.getString(8);
							verse.plainText = verse.stripMarkup(markup);
							verse.style = 0; //reset the value
						}
						verses.add(verse);
						cursor.moveToNext();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		catch (Exception e) {
		}

		final VerseListDelivery uiTask = new VerseListDelivery(fragment, verses);
		MainThreadReleaser.mainHandler.postDelayed(uiTask, 0L);
	}
}
