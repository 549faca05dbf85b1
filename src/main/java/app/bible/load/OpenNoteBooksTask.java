package app.bible.load;

import com.fenrelix.Bible.MainActivity;

/**
 * Replaces the note view with the list of all notes.
 */
public final class OpenNoteBooksTask implements java.lang.Runnable {
    public final NoteViewFragment fragment;
    public final MainActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        NoteViewFragment fragment = this.fragment;
        MainActivity activity = this.activity;
        // The viewer is removed before the list is added. Every run creates a new
        // NoteBooksFragment.
        activity.removeFragment(fragment);
        activity.addFragment(new NoteBooksFragment());
    }

    public OpenNoteBooksTask(final NoteViewFragment fragment, final MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
}
