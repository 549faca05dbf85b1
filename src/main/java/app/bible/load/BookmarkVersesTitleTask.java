/*
 * Sets the bookmark list's action bar title and subtitle once setBookmarks posts this task to the
 * main handler. The title is rendered in the vg.ttf font, and the subtitle may carry a translation
 * tag.
 */
package app.bible.load;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.Objects;

public final class BookmarkVersesTitleTask implements Runnable {
	public final BookmarkVersesFragment fragment;
	public final MainActivity activity;
	public final ActionBar actionBar;
	/**
	 * setBookmarks builds this task only after finding a non-null action bar, so both activity and
	 * actionBar are set here.
	 */
	public BookmarkVersesTitleTask(BookmarkVersesFragment fragment, MainActivity mainActivity, ActionBar actionBar) {
		this.fragment = fragment;
		this.activity = mainActivity;
		this.actionBar = actionBar;
	}
	@Override public final void run() {
		BookmarkVersesFragment fragment = this.fragment;
		Activity activity = this.activity;
		ActionBar actionBar = this.actionBar;
		// Fails with a NullPointerException before any title is built if fragment is null.
		Objects.requireNonNull((Object)fragment);
		String autoTitle = activity.getString(R.string.bookmarks_verses_title);
		SpannableString s = new SpannableString(autoTitle);
		// The font span covers the whole title, from 0 to its length.
		s.setSpan(new TypefaceSpan(fragment.getActivity(), "vg.ttf"), 0, s.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
		// The static translationIndex is read when the task runs, not when it is posted.
		int translation = BibleApp.translationIndex;
		String autoSubtitle = activity.getString(R.string.bookmarks_verses_subtitle);
		// The translation tag is added only when useGeez is false. Index 4 shows "KJV" and any
		// other index shows "ASV".
		actionBar.setSubtitle(
				fragment.useGeez ? autoSubtitle : String.format("%s (%s)", autoSubtitle, translation == 4 ? "KJV" : "ASV"));
	}
}
