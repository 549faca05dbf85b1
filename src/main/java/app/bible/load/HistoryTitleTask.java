/*
 * Sets the history screen's action bar. The title is the history_title_geez string wrapped in a
 * vg.ttf typeface span, and the subtitle is the plain history_title_eng string.
 */
package app.bible.load;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class HistoryTitleTask implements Runnable {
    public final HistoryFragment owner;

    public final MainActivity activity;

    public final ActionBar toolbar;

    public HistoryTitleTask(HistoryFragment owner, MainActivity activity, ActionBar toolbar) {
        this.owner = owner;
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        ActionBar toolbar = this.toolbar;
        String title = chapterTitle();
        SpannableString span = createSpan(title);
        toolbar.setTitle(span);
        // Only the title gets the custom typeface; the subtitle is set as an unstyled string.
        toolbar.setSubtitle(activity.getString(R.string.history_title_eng));
    }

    private String chapterTitle() {
        return activity.getString(R.string.history_title_geez);
    }

    private SpannableString createSpan(String title) {
        SpannableString titleSpan = new SpannableString(title);
        // The span's context comes from owner.getActivity(), not from the stored activity field.
        TypefaceSpan span = new TypefaceSpan(owner.getActivity(), "vg.ttf");
        // The span covers the whole title, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE keeps it
        // from extending to text inserted at either end.
        titleSpan.setSpan(span, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleSpan;
    }
}
