package app;

import app.bible.util.Settings;

import com.fenrelix.Bible.MainActivity;

public final class NavButtonsUpdater implements Runnable 
{
    public final MainActivity activity;
    public final boolean show;
    public final Settings settings;

    @Override // java.lang.Runnable
    public final void run() 
    {
        if (this.show) {
            // The buttons are touched only when showNextPrevious is on.
            if (this.settings.getFlag("showNextPrevious")) {
                this.activity.nextButton.setVisibility(0);
                this.activity.prevButton.setVisibility(0);
            }
        } else if (this.settings.getFlag("showNextPrevious")) {
            // 4 is View.INVISIBLE, so the buttons keep their space and the layout does not shift.
            this.activity.nextButton.setVisibility(4);
            this.activity.prevButton.setVisibility(4);
        }
        // Runs in both cases so the options menu is rebuilt.
        this.activity.invalidateOptionsMenu();
    }

    public NavButtonsUpdater(MainActivity activity, boolean show, Settings settings) {
        this.activity = activity;
        this.show = show;
        this.settings = settings;
    }
}
