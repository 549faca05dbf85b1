package app.bible.load;

import com.fenrelix.Bible.MainActivity;

/**
 * Runnable that asks the activity to close its chapter notes fragment.
 */
public final class ChapterNotesCloser implements Runnable {
    public final ChapterNotesFragment owner;

    public final MainActivity activity;

    public ChapterNotesCloser(ChapterNotesFragment owner, MainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChapterNotesFragment owner = this.owner;
        MainActivity activity = this.activity;
        // The activity does the closing. This task only defers the call to when it runs.
        activity.removeFragment(owner);
    }
}
