/*
 * Sets the search results title and subtitle on the action bar, wrapping Ge'ez text in a "vg.ttf"
 * span. The title is the Ge'ez results string or the English results string with the query
 * appended. The subtitle is a stored search setting when showSearchHint is true, otherwise an
 * empty-result string.
 */
package app.bible.load;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.ActionBar;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import app.bible.util.Settings;
import app.bible.util.TypefaceSpan;

/**
 * Sets the action bar title and subtitle of the search results screen, in the
 * "vg.ttf" typeface for Ge'ez text.
 */
public final class SearchResultsTitleTask implements java.lang.Runnable {
    /**
     * Only its isGeez flag is read.
     */
    public final SearchFragment fragment;
    /**
     * Supplies the string resources and the context for TypefaceSpan.
     */
    public final MainActivity activity;
    public final ActionBar actionBar;
    /**
     * Appended only to the English title.
     */
    public final String query;
    /**
     * Chooses between the stored search text and the empty-result message as the subtitle.
     */
    public final boolean showSearchHint;

    @Override // java.lang.Runnable
    public final void run() {
        SearchFragment fragment = this.fragment;
        MainActivity activity = this.activity;
        ActionBar actionBar = this.actionBar;
        // isGeez picks the Ge'ez string in "vg.ttf". The English title appends the raw query;
        // the Ge'ez title leaves it out.
        if (fragment.isGeez) {
            SpannableString title = new SpannableString(activity.getString(R.string.search_results_geez));
            title.setSpan(new TypefaceSpan(activity, "vg.ttf"), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(title);
        } else {
            // The query is appended directly to the resource string, with no separator added here.
            actionBar.setTitle(activity.getString(R.string.search_results_eng) + this.query);
        }
        Settings settings = Settings.getInstance();
        // For example, with isGeez false and showSearchHint true, the subtitle is the
        // "searchTextEng" setting, and with both false it is search_empty_eng.
        if (this.showSearchHint) {
            if (fragment.isGeez) {
                SpannableString subtitle = new SpannableString(settings.getStringSetting("searchTextGeez"));
                subtitle.setSpan(new TypefaceSpan(activity, "vg.ttf"), 0, subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setSubtitle(subtitle);
            } else {
                actionBar.setSubtitle(settings.getStringSetting("searchTextEng"));
            }
        } else if (fragment.isGeez) {
            SpannableString subtitle = new SpannableString(activity.getString(R.string.search_empty_geez));
            subtitle.setSpan(new TypefaceSpan(activity, "vg.ttf"), 0, subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setSubtitle(subtitle);
        } else {
            actionBar.setSubtitle(activity.getString(R.string.search_empty_eng));
        }
    }

    public SearchResultsTitleTask(final SearchFragment fragment, final MainActivity activity,
            final ActionBar actionBar, final String query, final boolean showSearchHint) {
        this.fragment = fragment;
        this.activity = activity;
        this.actionBar = actionBar;
        this.query = query;
        this.showSearchHint = showSearchHint;
    }
}
