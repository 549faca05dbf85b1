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
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Loads verse text for host.passages on the calling thread, then posts the records to
 * ShowCrossReferencesTask. The list passed on is never null.
 */
public final class CrossReferenceVersesLoader implements Runnable {

	public final CrossReferenceFragment host;

	public CrossReferenceVersesLoader(CrossReferenceFragment host) {
		this.host = host;
	}

	@Override
	public final void run() {
		CrossReferenceFragment host = this.host;

		List<Passage> booksList = host.passages;
		int bibleId = host.bibleId;
		List<VerseRecord> verseRecords = null;

		// --------------------------------------------
		// Load the passages if there are any
		if(booksList != null && (booksList.size() != 0)) {
			// When isValidTranslation returns true, the Geez query (titleGeezShort, its own
			// separators) is used. Otherwise queryBibleData runs.
			if(!BibleApp.isValidTranslation(bibleId)) {
				// ----------------------------------------
				// Create the resulting array of records			
				verseRecords = queryBibleData(booksList, bibleId);
				
			} else {
				// ----------------------------------------
				// Create the resulting array of records
				verseRecords = queryGeezBibleData(booksList, bibleId);
			}

		} else {
			// A null or empty book list still posts an empty list, so the display task runs in
			// every case.
			verseRecords = new ArrayList<>();
		}

		// -----------------------------------------
		CrossReferenceUpdater showCrossRef = new CrossReferenceUpdater(host, verseRecords);
		// Posting hands the records to mainHandler's thread instead of calling the display task
		// from this thread.
		MainThreadReleaser.mainHandler.postDelayed(showCrossRef, 0);
	}

	private List<VerseRecord> queryGeezBibleData(List<Passage> booksList, int bibleId) {
		// -----------------------------------------------------
		// Create the result records array
		String table= VerseDatabase.getVersesTableFor(bibleId);
		
		// Column indexes used below: 0 _id, 1 bookId, 2 chapterId, 3 contentId, 4 verseNum, 5
		// verseName, 6 formatId, 7 text, 8 titleGeezShort. Only contentId=2 rows match. The %d
		// slots are filled with Locale.US so the digits stay ASCII.
		String sqlSelect = "SELECT t1._id,t1.bookId,chapterId,contentId,verseNum,verseName,formatId,text,t2.titleGeezShort"
			+ " FROM " + table + " t1, Books t2"
			+ " WHERE (t1.bookId=t2._id)"
			+ " AND (contentId=2)"
			+ " AND (t1.bookId=%d) AND ";
		
		// Formatting template for verse selection query								
		String sqlChapterVerse = sqlSelect + "(chapterId=%d) AND (verseNum=%d)";
		
		String sqlChapterRange = sqlSelect + "(chapterId=%d) AND (verseNum>=%d AND verseNum<=%d)";
		
		// Selects the tail of the start chapter, the chapters between (bound to the two ? marks)
		// and the head of the end chapter. For example, 3:16 to 5:2 gives chapter 3 from verse 16,
		// chapter 4, then 5:1 to 5:2.
		String sqlTwoChapterMax = sqlSelect + "((chapterId=%d AND verseNum>=%d) OR (chapterId>? AND chapterId<?) OR (chapterId=%d AND verseNum<=%d))";
		
		List<VerseRecord> result = new ArrayList<>();
		
		int passageCount = booksList.size();
		// One buffer is reused for every range and cleared before each query. 4096 is only the
		// starting capacity.
		StringBuilder verseContent = new StringBuilder(4096);

		// Any exception below ends loading, and the records gathered so far are returned.
		try {
			SQLiteDatabase db = null;
			BibleDbHelper mDbHelper = BibleDbHelper.getInstance(382);
			boolean mDbOpen = false;
			try {
				db = mDbHelper.getWritableDatabase("");
				mDbOpen = true;
			} catch (SQLiteException e) {}

			// If the database cannot be opened, an empty list is returned, with no header records
			// either.
			if (!mDbOpen) {
				return result;
			}
			
			// -----------------------------------------------------
			// Fill in the result list with the verses
			for(int i=0; i<passageCount; i++) {
				Passage book = booksList.get(i);			
				
				// -----------------------------------------------------
				// Add the passage name record.
				VerseRecord passageName = new VerseRecord();
				// Header record for the passage. bookId 0 marks it, chapterId carries the book id,
				// verseNumStart the chapter and verseNum the verse count.
				passageName.bookId = 0;
				passageName.chapterId = book.bookId;
				passageName.verseNumStart = book.chapterId;
				passageName.bibleId = book.bibleId;
				passageName.verseNum = book.getVerseCount();
				
				// Get the book title from the database
				String selectTitle = "SELECT _id,titleGeezShort FROM Books where _id=" + passageName.chapterId;
				Cursor cursor = db.rawQuery(selectTitle, null);
				// With no Books row for the id, the header text stays unset but the header is
				// still added.
				if (cursor != null && cursor.getCount() > 0)	{
					cursor.moveToFirst();
					passageName.text = cursor.getString(1);
				}
				if (cursor != null)
				{
					cursor.close();
				}				
				
				result.add(passageName);
				
				// -----------------------------------------------------
				// Add each verse to the result list
				List<VerseRange> verses = book.verses;
				int passageRanges = verses.size();

				for(int a=0; a<passageRanges; a++) {
					VerseRange range = verses.get(a);
					int bookId = range.bookId;
					int startChapter = range.chapterId;
					// Unlike queryBibleData, a start verse of 0 reaches the query unchanged.
					int startVerse = range.startVerse;
					int endChapter = range.endChapter;
					int endVerse = range.endVerse;
					String verseName = null;
					String sql = null;
					String[] args = null;
					
					if(startChapter == endChapter) { // formatted verse or range?
						// A single verse leaves verseName null, so the row's own verseName column
						// becomes the record name.
						if(startVerse == endVerse) {
							sql = String.format(Locale.US, sqlChapterVerse,
								bookId, startChapter, startVerse);
						} else { // range
							verseName = startVerse + "-" + endVerse;
							sql = String.format(Locale.US, sqlChapterRange,
								bookId, startChapter, startVerse, endVerse);
						}							
					} else { // two chapter verse range
						// Start verse 16 with end 5:2 gives "16-5", the separator, then "2".
						// queryBibleData uses ':' in this position.
						verseName = startVerse + "-" + endChapter + "\u1361" + endVerse;
						sql = String.format(Locale.US, sqlTwoChapterMax,
							bookId, startChapter, startVerse,
							endChapter, endVerse);
							args = new String[] { Integer.toString(startChapter), Integer.toString(endChapter) };
					}
					
					//****************************************
					// Append the verse text and add to return array
					verseContent.setLength(0);				
					
					// Execute the query
					cursor = db.rawQuery(sql, args);
					// A range with no matching rows adds no record, but the header added above
					// remains.
					if (cursor != null && cursor.getCount() > 0)
					{
						cursor.moveToFirst();
						int verseCount = 0;
						VerseRecord verse = null;
						
						int columnIndex;						
						
						// All rows of one range merge into a single VerseRecord, with their text
						// joined by blank lines.
						while (!cursor.isAfterLast ()) 
						{
							// use previous if not first pass
							if (null == verse)
							{
								verse = new VerseRecord();
							}
							++verseCount;

							if (verseCount == 1)
							{
								// Fields come from the first row in select order: bookId from _id,
								// chapterId from bookId, verseNumStart from chapterId, bibleId
								// from verseNum.
								verse.bookId = cursor.getInt(0);
								verse.chapterId = cursor.getInt(1);
								verse.verseNumStart = cursor.getInt(2);
								verse.verseId = 2;
								verse.bibleId =  cursor.getInt(4);
								if(verseName == null) {
									verse.name = cursor.getString(5);
								} else {
									verse.name = verseName;
								}
								
								// Only the first row is prefixed with "verseName. ". Later rows
								// here use a different separator after the verse name.
								verseContent.append(cursor.getString(5)).append(". ");

								// Format id			
								columnIndex = 6;
								verse.indent = cursor.getInt(columnIndex);
								// formatId 0 or 4 keeps the text and the indent. Any other value
								// strips markup and sets indent to 0. The record ends with the
								// last row's indent.
								if(verse.indent == 0 || verse.indent == 4) {
									verseContent.append(cursor.getString(7));
								} else {
									verse.indent = 0;
									verseContent.append(verse.stripMarkup(cursor.getString(7)));
								}
							
								// text receives the book title column. The joined verses go to
								// contentId.
								verse.text = cursor.getString(8);
								
							}
							else
							{
								columnIndex = 2;
								int prevChapter = cursor.getInt(columnIndex);
								verseContent.append("\n\n");
				
								// A chapter number is inserted only at verse 1 of a chapter other
								// than the first row's, marking where each later chapter begins.
								if (prevChapter != verse.verseNumStart &&
									(cursor.getInt(4) == 1)) {
									verseContent.append(prevChapter);
									verseContent.append("\u1365");
								}
									
								verseContent.append(cursor.getString(5)).append("\u1361 ");

								// Format id		
								columnIndex = 6;
								verse.indent = cursor.getInt(columnIndex);
								if(verse.indent == 0 || verse.indent == 4) {
									verseContent.append(cursor.getString(7));
								} else {
									verse.indent = 0;
									verseContent.append(verse.stripMarkup(cursor.getString(7)));
								}
							}

							cursor.moveToNext();
						}

						// Add the content and add to return records
						if (null != verse)
						{
							verse.contentId = verseContent.toString();
							result.add(verse);
						}
					}

					// Release the cursor
					if (cursor != null)
					{
						cursor.close();
					}
				}				
			}
		} catch(Exception e) {

		}
		
		return result;

	}

/**
* Get list of Bible data from the selected translation
*/
private List<VerseRecord> queryBibleData(List<Passage> booksList, int bibleId) {
	// Returns a fresh empty list without opening the database.
	if (booksList.size() == 0) {
		return new ArrayList<>();
	}

	// -----------------------------------------------------
	// Create the result records array
	String table= VerseDatabase.getVersesTableFor(bibleId);
	
	// Same query as the Geez variant, but it reads the title column.
	String sqlSelect = "SELECT t1._id,t1.bookId,chapterId,contentId,verseNum,verseName,formatId,text,t2.title"
		+ " FROM " + table + " t1, Books t2"
		+ " WHERE (t1.bookId=t2._id)"
		+ " AND (contentId=2)"
		+ " AND (t1.bookId=%d) AND ";
	
	// Formatting template for verse selection query								
	String sqlChapterVerse = sqlSelect + "(chapterId=%d) AND (verseNum=%d)";
	
	String sqlChapterRange = sqlSelect + "(chapterId=%d) AND (verseNum>=%d AND verseNum<=%d)";
	
	String sqlTwoChapterMax = sqlSelect + "((chapterId=%d AND verseNum>=%d) OR (chapterId>? AND chapterId<?) OR (chapterId=%d AND verseNum<=%d))";
	
	List<VerseRecord> result = new ArrayList<>();
	
	int passageCount = booksList.size();
	StringBuilder verseContent = new StringBuilder(4096);

	try {
		SQLiteDatabase db = null;
		BibleDbHelper mDbHelper = BibleDbHelper.getInstance(382);
		boolean mDbOpen = false;
		try {
			db = mDbHelper.getWritableDatabase("");
			mDbOpen = true;
		} catch (SQLiteException e) {}

		if (!mDbOpen) {
			return result;
		}
		
		// -----------------------------------------------------
		// Fill in the result list with the verses
		for(int i=0; i<passageCount; i++) {
			Passage book = booksList.get(i);			
			
			// -----------------------------------------------------
			// Add the passage name record.
			VerseRecord passageName = new VerseRecord();
			passageName.bookId = 0;
			passageName.chapterId = book.bookId;
			passageName.verseNumStart = book.chapterId;
			passageName.bibleId = book.bibleId;
			passageName.verseNum = book.getVerseCount();
			
			// Get the book title from the database
			String selectTitle = "SELECT _id,title FROM Books where _id=" + passageName.chapterId;
			Cursor cursor = db.rawQuery(selectTitle, null);
			if (cursor != null && cursor.getCount() > 0)	{
				cursor.moveToFirst();
				passageName.text = cursor.getString(1);
			}
			if (cursor != null)
			{
				cursor.close();
			}				
			
			result.add(passageName);
			
			// -----------------------------------------------------
			// Add each verse to the result list
			List<VerseRange> verses = book.verses;
			int passageRanges = verses.size();

			for(int a=0; a<passageRanges; a++) {
				VerseRange range = verses.get(a);
				int bookId = range.bookId;
				int startChapter = range.chapterId;
				int startVerse = range.startVerse;
				
				// -------------------------------------
				// First chapter assumes verse 1 if start verse not specified
				if(startVerse == 0) {
					startVerse = 1;
				}
				int endChapter = range.endChapter;
				int endVerse = range.endVerse;
				String verseName = null;
				String sql = null;
				String[] args = null;
				
				if(startChapter == endChapter) { // formatted verse or range?
					// Checked after the 0 to 1 adjustment, so a same-chapter range 0–1 becomes the
					// single verse 1 with no name.
					if(startVerse == endVerse) {
						sql = String.format(Locale.US, sqlChapterVerse,
							bookId, startChapter, startVerse);
					} else { // range
						verseName = startVerse + "-" + endVerse;
						sql = String.format(Locale.US, sqlChapterRange,
							bookId, startChapter, startVerse, endVerse);
					}							
				} else { // two chapter verse range
					// Start verse 16 with end 5:2 gives "16-5:2". A same-chapter range 3 to 7
					// gives "3-7".
					verseName = startVerse + "-" + endChapter + ":" + endVerse;
					sql = String.format(Locale.US, sqlTwoChapterMax,
						bookId, startChapter, startVerse,
						endChapter, endVerse);
					args = new String[] { Integer.toString(startChapter), Integer.toString(endChapter) };
				}
				
				//****************************************
				// Append the verse text and add to return array
				verseContent.setLength(0);				
				
				// Execute the query
				cursor = db.rawQuery(sql, args);
				if (cursor != null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					int verseCount = 0;
					VerseRecord verse = null;
					
					int columnIndex;						
					
					while (!cursor.isAfterLast ()) 
					{
						// use previous if not first pass
						if (null == verse)
						{
							verse = new VerseRecord();
						}
						++verseCount;

						if (verseCount == 1)
						{
							verse.bookId = cursor.getInt(0);
							verse.chapterId = cursor.getInt(1);
							verse.verseNumStart = cursor.getInt(2);
							verse.verseId = 2;
							verse.bibleId =  cursor.getInt(4);
							if(verseName == null) {
								verse.name = cursor.getString(5);
							} else {
								verse.name = verseName;
							}
							
							verseContent.append(cursor.getString(5)).append(". ");

							// Format id			
							columnIndex = 6;
							verse.indent = cursor.getInt(columnIndex);
							if(verse.indent == 0 || verse.indent == 4) {
								verseContent.append(cursor.getString(7));
							} else {
								verse.indent = 0;
								verseContent.append(verse.stripMarkup(cursor.getString(7)));
							}
						
							verse.text = cursor.getString(8);
							
						}
						else
						{
							columnIndex = 2;
							int prevChapter = cursor.getInt(columnIndex);
							verseContent.append("\n\n");
			
							// For 3:16 to 5:2, the row at 5:1 is preceded by "5:" before its
							// verseName and ". ".
							if (prevChapter != verse.verseNumStart &&
								(cursor.getInt(4) == 1)) {
								verseContent.append(prevChapter);
								verseContent.append(":");
							}
								
							verseContent.append(cursor.getString(5)).append(". ");

							// Format id		
							columnIndex = 6;
							verse.indent = cursor.getInt(columnIndex);
							if(verse.indent == 0 || verse.indent == 4) {
								verseContent.append(cursor.getString(7));
							} else {
								verse.indent = 0;
								verseContent.append(verse.stripMarkup(cursor.getString(7)));
							}
						}

						cursor.moveToNext();
					}

					// Add the content and add to return records
					if (null != verse)
					{
						// contentId receives the joined verse text.
						verse.contentId = verseContent.toString();
						result.add(verse);
					}
				}

				// Release the cursor
				if (cursor != null)
				{
					cursor.close();
				}
			}				
		}
	} catch(Exception e) {
	}
	
	return result;

}

}
