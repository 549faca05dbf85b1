/*
 * Handles the full-screen switch in the drawer. It stores the choice, closes the drawer and
 * applies full screen to the activity.
 */
package app;

import android.widget.CompoundButton;

import app.bible.util.Settings;

import com.fenrelix.Bible.MainActivity;

public final class FullScreenToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final Settings prefs;

    public FullScreenToggleListener(MainActivity activity, Settings prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        prefs.putFlagSetting("fullScreen", checked);
        // Turning full screen on also forces hide-toolbar-on-scroll on and refreshes that switch
        // to match. Turning it off leaves that setting unchanged.
        if (checked) {
            prefs.putFlagSetting("hideToolbarOnScroll", true);
            activity.updateHideToolbarSwitch();
        }
        activity.drawerLayout.closeDrawers();
        // Applied after the drawer closes, using the flag stored above.
        activity.applyFullScreen();
    }


}
