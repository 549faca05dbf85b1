/*
 * Sets the given action bar to a two-part heading when run. The title is the open_book_geez string
 * drawn in the vg.ttf face through a TypefaceSpan, and the subtitle is the open_book_eng string
 * left in the default face.
 */
package app.bible.load;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class ActionBarTitleUpdater implements Runnable {
    public final MainActivity activity;
    public final ActionBar actionBar;
    public ActionBarTitleUpdater(MainActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public final void run() {
        Activity mainActivity = this.activity;
        ActionBar actionBar = this.actionBar;

        String geezTitle = mainActivity.getString(R.string.open_book_geez);
        Spannable sbGeez = new SpannableString(geezTitle);
        // The span covers the whole string, and with SPAN_EXCLUSIVE_EXCLUSIVE any text inserted at
        // either edge does not take the font.
        sbGeez.setSpan(new TypefaceSpan(mainActivity, "vg.ttf"), 0, sbGeez.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String title = mainActivity.getString(R.string.open_book_eng);
        actionBar.setTitle(sbGeez);
        actionBar.setSubtitle(title);
    }
}
