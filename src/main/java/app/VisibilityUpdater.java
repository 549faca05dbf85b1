package app;

import com.fenrelix.Bible.MainActivity;

public final class VisibilityUpdater implements Runnable {
    public final MainActivity activity;
    public final boolean visible;

    @Override // java.lang.Runnable
    public final void run() {
        // 0 is View.VISIBLE and 8 is View.GONE, so the hidden progress view takes no layout space.
        this.activity.audioDownloadContainer.setVisibility(this.visible ? 0 : 8);
    }

    public VisibilityUpdater(MainActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }
}
