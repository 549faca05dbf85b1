/*
 * Sets the bookmarks screen title and subtitle on the action bar; BookmarksFragment posts it to
 * the main handler from showBookmarks once the list is shown.
 */
package app.bible.load;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.ActionBar;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import app.bible.util.TypefaceSpan;

public final class BookmarksTitleUpdater implements Runnable
{
    public final BookmarksFragment fragment;
    public final MainActivity      activity;
    public final ActionBar         actionBar;

    public BookmarksTitleUpdater(BookmarksFragment fragment, MainActivity activity, ActionBar actionBar)
    {
        this.fragment = fragment;
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public final void run()
    {
        BookmarksFragment bm = this.fragment;
        Activity activity = this.activity;
        ActionBar appBar = this.actionBar;

        String str = activity.getString(R.string.bookmarks_books_title);
        SpannableString ss = new SpannableString(str);
        // The vg.ttf typeface span covers the whole title string, using the fragment's activity as
        // context.
        ss.setSpan(new TypefaceSpan(bm.getActivity(), "vg.ttf"), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        appBar.setTitle(ss);


        final int version = BibleApp.translationIndex;

        // The subtitle starts from its string resource and is used unchanged when useGeez is true.
        str = activity.getString(R.string.bookmarks_books_subtitle);

        // The translation suffix is added only when useGeez is false. Index 4 shows "KJV" and any
        // other index shows "ASV", giving for example "Books (KJV)".
        if (!bm.useGeez)
        {
            String v = version == 4 ? "KJV" : "ASV";
            str = String.format("%s (%s)", str, v);
        }

        appBar.setSubtitle(str);
    }
}
