/*
 * Sets the note books action bar. The given title gets a vg.ttf typeface span over its full
 * length, and the subtitle comes from note_books_subtitle.
 */
package app.bible.load;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class NoteBooksSubtitleTask implements Runnable {
    public final NoteBooksFragment owner;

    public final SpannableString title;

    public final ActionBar toolbar;

    public final MainActivity activity;

    public NoteBooksSubtitleTask(NoteBooksFragment owner, SpannableString title, ActionBar toolbar,
            MainActivity activity) {
        this.owner = owner;
        this.title = title;
        this.toolbar = toolbar;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SpannableString title = title();
        ActionBar toolbar = this.toolbar;
        Activity activity = this.activity;
        toolbar.setTitle(title);
        toolbar.setSubtitle(activity.getString(R.string.note_books_subtitle));
    }

    private SpannableString title() {
        // The span's context comes from owner.getActivity(), not from the stored activity field.
        TypefaceSpan span = new TypefaceSpan(owner.getActivity(), "vg.ttf");
        // The span is added to the passed-in SpannableString itself, so the caller's object is
        // changed. Each run adds one more span over the same text.
        title.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }
}
