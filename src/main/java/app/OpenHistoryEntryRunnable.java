package app;

import app.bible.model.DetailedHistory;

import com.fenrelix.Bible.MainActivity;

public final class OpenHistoryEntryRunnable implements Runnable {

    public final MainActivity activity;
    public final DetailedHistory entry;

    public OpenHistoryEntryRunnable(MainActivity activity, DetailedHistory entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reads the entry fields only when run, so later changes to the entry are used.
        activity.onSelectionChanged(entry.bookId, entry.chapterId, entry.verseId, 2);
    }


}
