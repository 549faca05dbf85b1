package app;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

public final class VisibilityUpdater implements Runnable {
    public final MainActivity activity;
    public final boolean visible;

    @Override // java.lang.Runnable
    public final void run() {
        // GONE, not INVISIBLE, so the hidden progress view takes no layout space.
        this.activity.audioDownloadContainer.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }

    public VisibilityUpdater(MainActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }
}
