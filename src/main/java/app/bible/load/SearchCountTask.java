package app.bible.load;

import app.bible.db.VerseSearch;
import app.bible.util.MainThreadReleaser;

public final class SearchCountTask implements Runnable {

	public final SearchFragment fragment;

	public SearchCountTask(SearchFragment fragment) {
        this.fragment = fragment;
	}

	/**
	 * Counts matching verses into hitCount, then posts the follow-up task to the main handler
	 * with no delay.
	 */
	@Override
	public final void run() {
		SearchFragment fragment = this.fragment;
		fragment.hitCount = VerseSearch.countVerses(fragment.startBookId, fragment.lastBookId, fragment.searchText, fragment.searchType,
		                                                fragment.titlesMode);
		MainThreadReleaser.mainHandler.postDelayed(new SearchResultsLoadTask(fragment), 0);
	}
}
