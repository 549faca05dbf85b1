package app;

import app.bible.db.BookmarkDao;
import app.bible.model.DetailedHistory;

import com.fenrelix.Bible.MainActivity;

public final class HistoryVerseLookupRunnable implements Runnable {

    public final MainActivity activity;
    public final DetailedHistory entry;

    public HistoryVerseLookupRunnable(MainActivity activity, DetailedHistory entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Replaces the entry's verse with a lookup result, then opens the history on the UI
        // thread.
        entry.verseId = BookmarkDao.findVerseId(entry.bookId, entry.chapterId, 0);
        activity.runOnUiThread(() -> activity.openHistoryEntry(entry));
    }


}
