/*
 * Stores the chosen verse id in the fragment's view model and saves settings, then clears the
 * adapter's verses and reloads the content in the background, so the reload reads the new
 * position.
 */
package app.bible.load;

import app.ReadingViewModel;

public final class IndexUpdateTask implements Runnable {
	public final ContentFragment fragment;
	public final int verseId;

	public IndexUpdateTask(ContentFragment fragment, int verseId) {
		this.fragment = fragment;
		this.verseId = verseId;
	}
	@Override public final void run() {
		ContentFragment fragment = this.fragment;
		int verseId = this.verseId;
		ReadingViewModel state = fragment.state;
		state.verseId = verseId;
		state.saveSettings();
		fragment.adapter.clearVerses();
		fragment.reloadContentInBackground();
	}
}
