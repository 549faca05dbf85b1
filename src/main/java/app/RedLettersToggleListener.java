/*
 * Handles the red-letters switch. It stores the choice and redraws the visible chapter only for
 * some books.
 */
package app;

import android.widget.CompoundButton;

import app.bible.load.ContentFragment;
import app.bible.util.Settings;

import com.fenrelix.Bible.MainActivity;

public final class RedLettersToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final Settings prefs;

    public RedLettersToggleListener(MainActivity activity, Settings prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        prefs.putFlagSetting("redLetters", checked);
        activity.drawerLayout.closeDrawers();
        // The view model is fetched lazily and cached on the activity for later callers.
        if (activity.viewModel == null) {
            activity.viewModel = activity.getViewModel();
        }
        // The content is redrawn only when the book id is 39 or more. With book id 38 the setting
        // is saved, but the screen keeps its current rendering.
        if (activity.viewModel.getBookId() >= 39) {
            ContentFragment fragment = activity.getContentFragment();
            // If no content fragment is showing, nothing is redrawn.
            if (fragment != null) fragment.refreshContent();
        }
    }


}
