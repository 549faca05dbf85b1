package app.bible.load;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

/**
 * Runnable that sets the reference screen's toolbar title to the Ge'ez open-verse string drawn in
 * vg.ttf, with the English string as the subtitle.
 */
public final class OpenVerseTitleTask implements Runnable {
    public final ReferenceFragment owner;

    public final MainActivity activity;

    public final b.b.b.a toolbar;

    public OpenVerseTitleTask(ReferenceFragment owner, MainActivity activity, b.b.b.a toolbar) {
        this.owner = owner;
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        b.b.b.a toolbar = this.toolbar;
        // Both strings come from resources, so the title needs no database or fragment state.
        String title = chapterTitle();
        SpannableString styledTitle = createSpan(title);
        toolbar.t(styledTitle);
        toolbar.s(activity.getString(R.string.open_verse_eng));
    }

    private String chapterTitle() {
        return activity.getString(R.string.open_verse_geez);
    }

    private SpannableString createSpan(String title) {
        SpannableString titleSpan = new SpannableString(title);
        TypefaceSpan span = new TypefaceSpan(owner.n(), "vg.ttf");
        // The span covers the whole string, so every character uses the vg.ttf typeface.
        titleSpan.setSpan(span, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleSpan;
    }
}
