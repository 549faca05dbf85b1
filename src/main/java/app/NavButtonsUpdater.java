/*
 * Runnable that shows or hides the next and previous buttons according to show. It only changes
 * them while the showNextPrevious setting is on; with the setting off, the buttons keep whatever
 * visibility they had.
 */
package app;

import android.view.View;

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
            if (this.settings.getFlag("showNextPrevious")) {
                this.activity.nextButton.setVisibility(View.VISIBLE);
                this.activity.prevButton.setVisibility(View.VISIBLE);
            }
        } else if (this.settings.getFlag("showNextPrevious")) {
            // INVISIBLE, not GONE, so the buttons keep their space and the layout does not shift.
            this.activity.nextButton.setVisibility(View.INVISIBLE);
            this.activity.prevButton.setVisibility(View.INVISIBLE);
        }
        // Runs whether or not the flag is set, so the options menu is invalidated on every run.
        this.activity.invalidateOptionsMenu();
    }

    public NavButtonsUpdater(MainActivity activity, boolean show, Settings settings) {
        this.activity = activity;
        this.show = show;
        this.settings = settings;
    }
}
