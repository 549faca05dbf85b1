/*
 * Looks up a verse id for the entry's book and chapter through BookmarkDao, then posts an
 * IndexUpdateTask carrying that id to MainThreadReleaser.mainHandler.
 */
package app.bible.load;

import app.bible.db.BookmarkDao;
import app.bible.model.VerseStub;
import app.bible.util.MainThreadReleaser;

public final class ChapterIndexTask implements Runnable {
	public final ContentFragment fragment;
	public final VerseStub entry;

	public ChapterIndexTask(ContentFragment fragment, VerseStub entry) {
		this.fragment = fragment;
		this.entry = entry;
	}

	@Override
	public final void run() {
		int verseId = 0;
		// An entry whose verseId is 0 is looked up with verse number 0; otherwise its verseNum is
		// used.
		if(this.entry.verseId == 0) {
			// Look up the verse by chapter
			verseId = BookmarkDao.findVerseId(this.entry.bookId, this.entry.chapterId,
				0);
		}
		else {
			verseId = BookmarkDao.findVerseId(this.entry.bookId, this.entry.chapterId,
				this.entry.verseNum);
		}

		IndexUpdateTask task = new IndexUpdateTask(this.fragment, verseId);
		MainThreadReleaser.mainHandler.postDelayed(task, 0);
	}
}
