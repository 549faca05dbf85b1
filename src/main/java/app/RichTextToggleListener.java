/*
 * Handles the rich-text switch. It stores the choice, refreshes the red-letters switch and redraws
 * the visible chapter for any book.
 */
package app;

import android.widget.CompoundButton;

import app.bible.load.ContentFragment;
import app.bible.util.Settings;

import com.fenrelix.Bible.MainActivity;

public final class RichTextToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final Settings prefs;

    public RichTextToggleListener(MainActivity activity, Settings prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        prefs.putFlagSetting("richText", checked);
        // Called right after the flag is stored, so the red-letters switch sees the new richText
        // value.
        activity.updateRedLettersSwitch();
        activity.drawerLayout.closeDrawers();
        // The view model is cached before the refresh, as in the red-letters toggle.
        if (activity.viewModel == null) {
            activity.viewModel = activity.getViewModel();
        }
        ContentFragment fragment = activity.getContentFragment();
        if (fragment != null) fragment.refreshContent();
    }


}
