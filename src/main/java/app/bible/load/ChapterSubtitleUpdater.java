/*
 * Fills the action bar for a chapter list when run. The title is open_chap_geez in the vg.ttf
 * face. The subtitle joins the title of the book found by the fragment's bookId with the
 * open_chap_eng string. bookId is read at run time, so the heading follows whatever book the
 * fragment holds at that moment.
 */
package app.bible.load;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;

import app.bible.model.BookInfo;
import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

/**
 * title and sub_title updater
 */
public final class ChapterSubtitleUpdater implements Runnable {
    public final ChapterListFragment fragment;
    public final MainActivity activity;
    public final ActionBar actionBar;
    public ChapterSubtitleUpdater(ChapterListFragment fragment, MainActivity activity, ActionBar actionBar) {
        this.fragment = fragment;
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public final void run() {
        ChapterListFragment fragment = this.fragment;
        Activity activity = this.activity;
        ActionBar actionBar = this.actionBar;

        // book must be non-null here, because book.title is read below without a check.
        BookInfo book = BibleApp.instance.getBook(fragment.bookId);
        String geezTitle = activity.getString(R.string.open_chap_geez);
        Spannable sbGeez = new SpannableString(geezTitle);
        // The font span is built from the fragment's own context, not from the stored activity.
        sbGeez.setSpan(new TypefaceSpan(fragment.getContext(), "vg.ttf"), 0, sbGeez.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String title = activity.getString(R.string.open_chap_eng);

        // For example, a book title of "Genesis" and an open_chap_eng of "Chapters" give "Genesis:
        // Chapters".
        String geezSubTitle = book.title + ": " + title;


        actionBar.setTitle(sbGeez);
        actionBar.setSubtitle(geezSubTitle);
    }
}
