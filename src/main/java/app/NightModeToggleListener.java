package app;

import android.widget.CompoundButton;

import com.fenrelix.Bible.MainActivity;

public final class NightModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public NightModeToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.drawerLayout.closeDrawers();
        // The checked state goes to setNightMode unchanged; unlike the other toggles, no
        // setting is stored here.
        activity.setNightMode(checked);
    }


}
