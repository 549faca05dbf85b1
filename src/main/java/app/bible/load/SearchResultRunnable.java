/*
 * Acts on the outcome of a search started from SearchFormFragment. When counts[0] is positive, the
 * search parameters are saved to Settings and the form is closed after a short delay. Otherwise an
 * error dialog reports that nothing was found.
 */
package app.bible.load;

import android.content.Context;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

public final class SearchResultRunnable implements Runnable {
    public final SearchFormFragment fragment;
    public final int[] counts;
    public final int[] options;
    public final String[] terms;
    public final boolean geez;

    public SearchResultRunnable(SearchFormFragment searchFormFragment, int[] counts, int[] options, String[] terms, boolean geez) {
        this.fragment = searchFormFragment;
        this.counts = counts;
        this.options = options;
        this.terms = terms;
        this.geez = geez;
    }

    @Override
    public final void run() {
        SearchFormFragment fragment = this.fragment;
        if (counts[0] > 0) {
            // remember the search so the results page can use it
            Settings settings = Settings.getInstance();
            // The values are stored by position: options[3] and options[4] as the start and last
            // book ids, options[2] as the titles setting, terms[1] as the type and terms[0] as the
            // text.
            settings.putIntSetting("searchStartBookId", options[3]);
            settings.putIntSetting("searchLastBookId", options[4]);
            settings.putStringSetting("searchType", terms[1]);
            // The text is kept under a separate key for each language, so a Geez search text and
            // an English one can both be remembered.
            if (geez) {
                settings.putStringSetting("searchTextGeez", terms[0]);
            } else {
                settings.putStringSetting("searchTextEng", terms[0]);
            }
            settings.putIntSetting("searchTitles", options[2]);
            MainActivity activity = (MainActivity) fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                SearchFormCloser task = new SearchFormCloser(fragment, activity);
                // Closing waits 100 ms and is skipped when the activity is gone or finishing.
                MainThreadReleaser.mainHandler.postDelayed(task, 100L);
            }
        } else {
            Context context = fragment.getContext();
            // With no context, an empty result produces no dialog.
            if (context != null) {
                BibleApp.showErrorDialog(context, context.getString(R.string.search_not_found), context.getString(R.string.search));
            }
        }
    }
}
