/*
 * Background task that reads the search settings from the fragment, runs a verse search of at most
 * 200 rows over the clamped book range and content filter, and posts the result to the main
 * handler as an AdapterUpdater. Empty search text or any query failure yields an empty list, so an
 * empty list reaches the adapter instead of an error.
 */
package app.bible.load;

import android.text.TextUtils;

import app.bible.db.VerseDatabase;
import app.bible.db.VerseSearch;
import app.bible.model.SearchClause;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to load verses that match the search text, and start and end books if selected.
 */
public final class SearchVerseLoader implements Runnable {
	public final SearchFragment fragment;

	public SearchVerseLoader(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		SearchFragment fragment = this.fragment;
		int startBook = fragment.startBookId;
		int endBook = fragment.lastBookId;
		String text = fragment.searchText;
		String type = fragment.searchType;
		int filterId = fragment.titlesMode;

		int bookNum1 = startBook;
		int bookNum2 = endBook;

		// A reversed range collapses to the end book: start 10 and end 5 become 5 and 5.
		if (bookNum1 > bookNum2) {
			bookNum1 = bookNum2;
		} //make sure we don't get reversed books...

		//final book range values
		if (bookNum1 < 1) {
			bookNum1 = 1;
		}
		if (bookNum2 > 66) {
			bookNum2 = 66;
		}
		List verses;

		if (TextUtils.isEmpty(text)) {
			verses = new ArrayList<>(); //empty
		}
		else {
			final String table = VerseDatabase.getVersesTable();
			try {
				final VerseSearch search = new VerseSearch();
				// Bounds are widened by one because the query compares with strict > and <; a
				// range of 5 to 5 becomes bookId > 4 and bookId < 6.
				final SearchClause expr = VerseSearch.buildSearchClause(bookNum1 - 1, bookNum2 + 1, text, type); //adjusting book Ids

				final String extra; //content filter

				// titlesMode 100 selects content ids 3 and 4, 200 selects id 2, and any other
				// value selects all three.
				if (filterId == 100) {
					extra = "(ContentID in (3,4))";
				}
				else if (filterId == 200) {
					extra = "(ContentID=2)";
				}
				else {
					extra = "(ContentID in (2,3,4))";
				}

				final String queryString = "SELECT V._id,V.verseNum,V.verseName,V.bookId,V.chapterId,V.contentId,B.tagged,V.formatId,V.text," +
						"T.titleGeezShort,T.title,T.titleGeez FROM " + table + " V, Books T " +
						"LEFT JOIN Bookmarks B ON V.bookId=B.bookId AND V.chapterId=B.chapterId AND V.verseNum=B.verseNum " +
						"AND B.bibleId=" + BibleApp.translationIndex +
						" WHERE (V.bookId=T._id) AND " + extra +
						" AND (V.bookId > ?) AND (V.bookId < ?) AND (" + expr.sql + ") LIMIT 200";
				verses = VerseSearch.queryVerses(search, queryString, expr.args);

			}
			catch (Exception e) {
				//return a blank list
				verses = new ArrayList<>();
			}
		}

		final AdapterUpdater uiTask = new AdapterUpdater(fragment, verses);
		MainThreadReleaser.mainHandler.postDelayed(uiTask, 0L); //no time offset
	}
}
