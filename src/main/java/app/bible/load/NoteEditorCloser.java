package app.bible.load;

import com.fenrelix.Bible.MainActivity;

/**
 * Hands the note edit fragment to the main activity.
 */
public final class NoteEditorCloser implements Runnable {

    public final NoteEditFragment host;
    public final MainActivity activity;

    public NoteEditorCloser(NoteEditFragment f, MainActivity m) {
        this.host = f;
        this.activity = m;
    }


    @Override
    public final void run() {
        // There are no null checks, so both references must be set when this runs.
        activity.removeFragment(host);
    }
}
