package app.bible.load;

import java.util.List;

/**
 * Task to update the view with bookmarked verse records.
 */
public final class VerseListDelivery implements Runnable {
	public final List verses;
	public final BookmarkVersesFragment fragment;

	public VerseListDelivery(BookmarkVersesFragment fragment, List verses) {
		this.fragment = fragment;
		this.verses = verses;
	}

	@Override
	public final void run() {
		// The whole list is handed over with the flag true; an empty list is passed as is.
		fragment.setBookmarks(this.verses, true);
	}
}
