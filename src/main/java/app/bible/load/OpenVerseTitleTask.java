/*
 * Sets the open-verse screen's action bar. The title is the open_verse_geez string wrapped in a
 * vg.ttf typeface span, and the subtitle is the plain open_verse_eng string.
 */
package app.bible.load;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class OpenVerseTitleTask implements Runnable {
    public final VerseListFragment owner;

    public final MainActivity activity;

    public final ActionBar toolbar;

    public OpenVerseTitleTask(VerseListFragment owner, MainActivity activity, ActionBar toolbar) {
        this.owner = owner;
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        ActionBar toolbar = this.toolbar;
        String title = chapterTitle();
        SpannableString styledTitle = createSpan(title);
        toolbar.setTitle(styledTitle);
        // Only the title gets the custom typeface; the subtitle is set as an unstyled string.
        toolbar.setSubtitle(activity.getString(R.string.open_verse_eng));
    }

    private String chapterTitle() {
        return activity.getString(R.string.open_verse_geez);
    }

    private SpannableString createSpan(String title) {
        SpannableString titleSpan = new SpannableString(title);
        // The typeface span takes its context from owner.getContext() rather than the stored
        // activity.
        TypefaceSpan span = new TypefaceSpan(owner.getContext(), "vg.ttf");
        // The span runs from 0 to the title's length. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // growing onto text inserted at the ends.
        titleSpan.setSpan(span, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleSpan;
    }
}
