package app;

import app.bible.db.BookmarkDao;
import app.bible.model.DetailedHistory;

import com.fenrelix.Bible.MainActivity;

public final class LoadVerseRangeRunnable implements Runnable {

    public final MainActivity activity;
    public final DetailedHistory range;

    public LoadVerseRangeRunnable(MainActivity activity, DetailedHistory range) {
        this.activity = activity;
        this.range = range;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        DetailedHistory range = this.range;

        // Replaces the range's verse with a lookup result, then opens the history on the UI
        // thread.
        range.verseId = BookmarkDao.findVerseId(range.bookId, range.chapterId, 0);
        activity.runOnUiThread(() -> activity.openHistoryEntry(range));
    }


}
