package app;

import app.bible.model.DetailedHistory;
import app.bible.model.History;

import com.fenrelix.Bible.MainActivity;

public final class ApplyVerseRangeRunnable implements Runnable {

    public final MainActivity activity;
    public final DetailedHistory range;

    public ApplyVerseRangeRunnable(MainActivity activity, DetailedHistory range) {
        this.activity = activity;
        this.range = range;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        History range = this.range;

        // Reads the range fields only when run, so later changes to the range are used.
        activity.onSelectionChanged(range.bookId, range.chapterId, range.verseId, 2);
    }


}
