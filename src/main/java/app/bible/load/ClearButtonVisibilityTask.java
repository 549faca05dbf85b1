package app.bible.load;

import android.view.View;

/**
 * Shows or hides the player's clear-old-files button unless {@code hidden} is set.
 */
public final class ClearButtonVisibilityTask implements java.lang.Runnable {
    public final MediaPlayerFragment fragment;
    public final boolean hidden;
    public final boolean visible;

    @Override // java.lang.Runnable
    public final void run() {
        MediaPlayerFragment fragment = this.fragment;
        // hidden overrides visible: when it is set, the view is left as it is.
        if (!this.hidden) {
            if (this.visible) {
                // GONE also frees the view's layout space.
                fragment.clearOldFilesButton.setVisibility(View.VISIBLE);
            } else {
                fragment.clearOldFilesButton.setVisibility(View.GONE);
            }
        }
    }

    public ClearButtonVisibilityTask(final MediaPlayerFragment fragment, final boolean hidden, final boolean visible) {
        this.fragment = fragment;
        this.hidden = hidden;
        this.visible = visible;
    }
}
