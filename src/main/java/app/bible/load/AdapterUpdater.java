package app.bible.load;

import app.bible.adapter.SearchAdapter;
import app.bible.model.VerseRecord;
import app.bible.util.MainThreadReleaser;

import java.util.List;

/**
 * Task to update the search results adapter after data has been loaded.
 */
public final class AdapterUpdater implements Runnable {
	public final SearchFragment fragment;
	/**
	 * Elements are cast to VerseRecord when read.
	 */
	public final List verses; //List<VerseRecord>

	public AdapterUpdater(SearchFragment fragment, List verses) {
		this.fragment = fragment;
		this.verses = verses;
	}

	@Override
	public final void run() {
		SearchFragment fragment = this.fragment;

		// A null list keeps the previous results; bookCount comes from the first result's
		// style only when there is at least one.
		if (verses != null) {
			fragment.results = verses;
			if (fragment.results.size() > 0) {
				fragment.bookCount = ((VerseRecord)fragment.results.get(0)).style;
			}
		}
		// Detaching the existing adapter before setting it again makes the RecyclerView drop its
		// current views and bind the new items from scratch.
		if (fragment.resultAdapter == null) {
			fragment.resultAdapter = new SearchAdapter(fragment.activity, fragment.results);
		}
		else {
			//remove existing adapter...
			fragment.recyclerView.setAdapter(null);
		}
		//reset the adapter to show new items
		fragment.recyclerView.setAdapter(fragment.resultAdapter);
		SearchAdapter adapter = fragment.resultAdapter;
		adapter.items = fragment.results;
		adapter.notifyDataSetChanged();

		// The count title is posted only when a toolbar exists; the subtitle is updated either
		// way.
		if (fragment.toolbar != null) {
			SearchCountTitleTask task = new SearchCountTitleTask(fragment);
			MainThreadReleaser.mainHandler.postDelayed(task, 10L);
		}
		fragment.updateActionBar(true);
	}
}
