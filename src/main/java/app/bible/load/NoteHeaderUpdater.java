/*
 * Sets a NoteViewFragment's header text, choosing between a no-notes message and a header built
 * from string resources with the book title and chapter number.
 */
package app.bible.load;

import androidx.annotation.NonNull;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class NoteHeaderUpdater implements Runnable {
    public final @NonNull NoteViewFragment owner;
    public final @NonNull MainActivity activity;

    public @Override final void run() {
        NoteViewFragment fragment = this.owner;
        MainActivity act = this.activity;
        String text;
        // A zero note count shows the no-text message and returns early, so fragment.book is not
        // read.
        if (fragment.noteCount == 0) {
            text = act.getString(R.string.note_no_text);
            fragment.headerText.setText(text);
            return;
        }

        // geezMode picks the Geez title and its resource; otherwise the English title and resource
        // are used. Both pass chapterId, boxed to Integer, as the second format argument, so
        // chapter 3 puts the number 3 into the header.
        if (fragment.geezMode) {
            Integer arg = fragment.chapterId;
            text = act.getString(R.string.note_header_geez, fragment.book.titleGeez, arg);
        } else {
            Integer arg = fragment.chapterId;
            text = act.getString(R.string.note_header_eng, fragment.book.title, arg);
        }

        fragment.headerText.setText(text);
    }

    public NoteHeaderUpdater(@NonNull NoteViewFragment fragment, @NonNull MainActivity activity) {
        super();
        this.owner = fragment;
        this.activity = activity;
    }
}
