package app;

import android.widget.CompoundButton;

import app.bible.util.Settings;

import com.fenrelix.Bible.MainActivity;

public final class HideToolbarToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public HideToolbarToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Stores the flag DownloadCompleteRunnable reads at startup, then applies it to the current screen
        // at once.
        Settings.getInstance().putFlagSetting("hideToolbarOnScroll", checked);
        activity.drawerLayout.closeDrawers();
        activity.scheduleToolbarScroll(checked);
    }


}
