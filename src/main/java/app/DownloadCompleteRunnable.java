/*
 * Returns the activity to its normal state once a download has finished, then starts audio
 * playback. The steps run in a fixed order.
 */
package app;

import app.bible.util.Settings;

import com.fenrelix.Bible.MainActivity;

public final class DownloadCompleteRunnable implements Runnable {

    public final MainActivity activity;

    public DownloadCompleteRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reads the stored flag written by the hide-toolbar and full-screen toggles, and reapplies
        // scrolling only when the flag is on.
        boolean hideToolbar = Settings.getInstance().getFlag("hideToolbarOnScroll");
        if (hideToolbar) activity.scheduleToolbarScroll(true);
        // The downloading flag is cleared before the download view is hidden and the progress
        // reset, and the audio service starts last.
        activity.downloading = false;
        activity.setDownloadViewVisible(false);
        activity.resetProgress();
        activity.startAudioService();
    }


}
