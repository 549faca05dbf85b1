/*
 * Sets the search form's action bar title to the search-words string drawn in "vg.ttf", and its
 * subtitle to the plain search-words subtitle followed by a suffix for the translation stored in
 * settings. All of these inputs are read when run, not when the task is constructed.
 */
package app.bible.load;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.ActionBar;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import app.bible.util.Settings;
import app.bible.util.TypefaceSpan;

public final class SearchFormTitleTask implements Runnable {
    public final SearchFormFragment fragment;
    public final MainActivity activity;
    public final ActionBar actionBar;

    /**
     * actionBar must be non-null, since run calls it without a check.
     */
    public SearchFormTitleTask(SearchFormFragment searchFormFragment, MainActivity mainActivity, ActionBar actionBar) {
        this.fragment = searchFormFragment;
        this.activity = mainActivity;
        this.actionBar = actionBar;
    }

    @Override
    public final void run() {
        // Read on each run, so a version saved after construction still shows.
        int version = Settings.getInstance().getIntSetting("bibleVersion");
        // Version 4 adds " (KJV)", version 5 adds " (ASV)", and any other version adds no suffix.
        String suffix = version == 4 ? " (KJV)" : version == 5 ? " (ASV)" : "";
        String title = activity.getString(R.string.search_words_title);
        SpannableString spannableTitle = new SpannableString(title);
        // The font span covers the whole title.
        spannableTitle.setSpan(new TypefaceSpan(fragment.getActivity(), "vg.ttf"), 0, spannableTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(spannableTitle);
        // Only the title carries the font span; the subtitle stays plain text.
        actionBar.setSubtitle(activity.getString(R.string.search_words_subtitle) + suffix);
    }
}
