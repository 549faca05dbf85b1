package app.bible.load;

import app.ReadingViewModel;

public final class IndexUpdateTask implements Runnable {
	public final ContentFragment fragment;
	public final int index;

	public IndexUpdateTask(ContentFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}
	/**
	 * The verse id is stored and saved before the adapter refresh and the reload, so both see the
	 * new id.
	 */
	@Override public final void run() {
		ContentFragment fragment = this.fragment;
		int index = this.index;
		ReadingViewModel controller = fragment.state;
		controller.verseId = index;
		controller.saveSettings();
		fragment.adapter.clearVerses();
		fragment.reloadContentInBackground();
	}
}
