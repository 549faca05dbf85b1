/*
 * Sets the cross-reference screen's action bar title and subtitle, and is posted to the main
 * handler from CrossReferenceFragment.onViewCreated. Because it reads the fragment's languageName
 * and bookName only when it runs, it uses whatever values those fields hold at that moment.
 */
package app.bible.load;

import android.text.SpannableString;
import android.text.Spanned;

import app.bible.util.TypefaceSpan;

import androidx.appcompat.app.ActionBar;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class CrossReferenceTitleTask implements Runnable {

    /**
     * The references are stored as given and used only when run executes.
     */
    public CrossReferenceTitleTask(CrossReferenceFragment owner, MainActivity activity, ActionBar actionBar) {
        this.owner = owner;
        this.activity = activity;
        this.actionBar = actionBar;
    }
    public final CrossReferenceFragment owner;
    public final MainActivity activity;
    public final ActionBar actionBar;

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        ActionBar actionBar = this.actionBar;
        CrossReferenceFragment parent = owner;

        String title = mainActivity.getString(R.string.cr_title);
        String subtitle = mainActivity.getString(R.string.cr_title_eng);
        // Builds a title such as "cr_title — language" in vg.ttf over the whole text. The
        // subtitle stays in the default font.
        SpannableString title1 = new SpannableString(title + " — " + parent.languageName);
        TypefaceSpan span = new TypefaceSpan(parent.getActivity(), "vg.ttf");
        title1.setSpan(span, 0, title1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title1);
        // With a bookName of X, the subtitle reads the cr_title_eng text followed by " (X)".
        actionBar.setSubtitle(subtitle + " (" + parent.bookName + ")");
    }
}
