/*
 * Runnable that passes its stored bookmark list to BookmarksFragment.showBookmarks with true as
 * the second argument, so the call can be posted and made later.
 */
package app.bible.load;

import java.util.List;

public final class UpdateBookmarksTask implements Runnable {

	public final BookmarksFragment fragment;

	public final List bookmarkList;

	public UpdateBookmarksTask(BookmarksFragment fragment, List bookmarkList) {
		this.fragment = fragment;
		this.bookmarkList = bookmarkList;
	}

	@Override
	public final void run() {
		BookmarksFragment param = this.fragment;
		List list = this.bookmarkList;

		param.showBookmarks(list, true);
	}
}
