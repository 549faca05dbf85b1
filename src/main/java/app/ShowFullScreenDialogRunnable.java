package app;

import android.util.Log;

import app.bible.load.MediaPlayerFragment;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class ShowFullScreenDialogRunnable implements Runnable {

    public final MainActivity activity;

    public ShowFullScreenDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        b.m.c.r activity = this.activity;

        // Shows the media player as a full-screen dialog fragment, tagged with its class name.
        MediaPlayerFragment dialog = new MediaPlayerFragment();
        if (b.m.c.b0.L(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + dialog + " to 0, 2131820828");
        }
        // Style 0 with the full screen dialog theme
        dialog.c0 = 0;
        dialog.d0 = R.style.Dialog_FullScreen;
        // Any exception while committing is swallowed, so the dialog simply does not appear.
        try {
            b.m.c.b0 transaction = activity.t();
            String tag = MediaPlayerFragment.class.getName();
            dialog.l0 = false;
            dialog.m0 = true;
            b.m.c.d_2 fragmentTransaction = new b.m.c.d_2(transaction);
            fragmentTransaction.p = true;
            fragmentTransaction.d(0, dialog, tag, 1);
            fragmentTransaction.c();
        } catch (Exception ignored) {
        }
    }


}
