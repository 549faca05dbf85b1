/*
 * Sets the action bar title and subtitle from string resources, with the title drawn in the vg.ttf
 * typeface. As a Runnable, it can be posted to a handler and run later.
 */
package app.bible.load;

import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class ChapterNotesTitleTask implements Runnable {
	public final ChapterNotesFragment fragment;
	public final MainActivity activity;
	public final ActionBar actionBar;

	public ChapterNotesTitleTask(ChapterNotesFragment fragment, MainActivity activity, ActionBar actionBar) {
		this.fragment = fragment;
		this.activity = activity;
		this.actionBar = actionBar;
	}

	@Override
	public final void run() {
		// Show the title in the app font
		String title = this.activity.getString(R.string.note_chapters_title);
		SpannableString s = new SpannableString(title);
		// The span runs from index 0 to the title's length, so it covers the whole title. Its
		// context comes from fragment.getActivity(), while both strings come from the stored
		// activity.
		s.setSpan(new TypefaceSpan(fragment.getActivity(), "vg.ttf"),
			0, s.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ActionBar actionbar = actionBar;
		actionbar.setTitle(s);
		String subtitle = activity.getString(R.string.note_chapters_subtitle);
		actionbar.setSubtitle(subtitle);
	}
}
