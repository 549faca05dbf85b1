package app.bible.load;

import android.text.SpannableString;

import app.bible.util.TypefaceSpan;

import b.b.b.a;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class TitleUpdateRunnable implements Runnable {

    public TitleUpdateRunnable(SynopticFragment owner, MainActivity activity, a actionBar) {
        this.owner = owner;
        this.activity = activity;
        this.actionBar = actionBar;
    }
    public final SynopticFragment owner;
    public final MainActivity activity;
    public final a actionBar;

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        a actionBar = this.actionBar;
        SynopticFragment parent = owner;

        String title = mainActivity.getString(R.string.cr_title);
        String subtitle = mainActivity.getString(R.string.cr_title_eng);
        // Builds a title such as "cr_title — language" in vg.ttf over the whole text. 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE. The subtitle stays in the default font.
        SpannableString title1 = new SpannableString(title + " — " + parent.languageName);
        TypefaceSpan span = new TypefaceSpan(parent.l(), "vg.ttf");
        title1.setSpan(span, 0, title1.length(), 33);
        actionBar.t(title1);
        actionBar.s(subtitle + " (" + parent.bookName + ")");
    }
}
