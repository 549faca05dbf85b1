/*
 * Handles the next/previous-buttons switch. It stores the choice and shows or hides those buttons.
 */
package app;

import android.widget.CompoundButton;

import app.bible.util.Settings;

import com.fenrelix.Bible.MainActivity;

public final class NextPrevToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final Settings prefs;

    public NextPrevToggleListener(MainActivity activity, Settings prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        prefs.putFlagSetting("showNextPrevious", checked);
        activity.drawerLayout.closeDrawers();
        // Visibility comes from the flag as read back from settings rather than straight from
        // checked, so the buttons follow the stored value.
        activity.setNavButtonsVisible(prefs.getFlag("showNextPrevious"));
    }


}
