/*
 * Sets the action bar for a note view: the title is a fixed string resource covered by a typeface
 * span, and the subtitle formats the book's English title with the chapter id.
 */
package app.bible.load;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class NoteTitleUpdater implements Runnable {
    public final @NonNull NoteViewFragment owner;
    public final @NonNull MainActivity activity;
    public final @NonNull ActionBar actionBar;

    /**
     * Needs fragment.book to be non-null, because the subtitle reads its title.
     */
    public @Override final void run() {
        NoteViewFragment fragment = this.owner;
        MainActivity act = this.activity;
        ActionBar bar = this.actionBar;

        String text = act.getString(R.string.note_title_geez);
        SpannableString ssb = new SpannableString(text);
        // The span is built from the fragment's own getActivity(), not from the activity field,
        // and covers the whole title from index 0 to its length.
        TypefaceSpan span = new TypefaceSpan(fragment.getActivity(), "vg.ttf");
        // Exclusive at both ends, so text inserted at either edge does not extend the span.
        ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        bar.setTitle(ssb);

        Integer arg = fragment.chapterId;
        // chapterId is boxed to Integer for the format arguments; for a book titled Genesis and
        // chapter 5 the subtitle is the resource filled with those two values.
        text = act.getString(R.string.note_title_eng, fragment.book.title, arg);
        bar.setSubtitle(text);
    }

    public NoteTitleUpdater(@NonNull NoteViewFragment fragment, @NonNull MainActivity activity, @NonNull ActionBar actionBar) {
        super();
        this.owner = fragment;
        this.activity = activity;
        this.actionBar = actionBar;
    }
}
