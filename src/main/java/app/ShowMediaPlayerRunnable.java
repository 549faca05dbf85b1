/*
 * Shows a new media player dialog full screen over the activity, tagged with its class name.
 */
package app;

import androidx.fragment.app.DialogFragment;

import app.bible.load.MediaPlayerFragment;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class ShowMediaPlayerRunnable implements Runnable {

    public final MainActivity activity;

    public ShowMediaPlayerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaPlayerFragment dialog = new MediaPlayerFragment();
        // Style 0 with the full screen dialog theme
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        try {
            String tag = MediaPlayerFragment.class.getName();
            dialog.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception ignored) {
        }
    }


}
