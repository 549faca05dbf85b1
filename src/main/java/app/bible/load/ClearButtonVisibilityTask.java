package app.bible.load;

/**
 * Shows or hides the progress view of the old-files cleanup unless {@code hidden} is set.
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
                // 0 is View.VISIBLE and 8 is View.GONE. GONE also frees the view's layout space.
                fragment.clearOldFilesButton.setVisibility(0);
            } else {
                fragment.clearOldFilesButton.setVisibility(8);
            }
        }
    }

    public ClearButtonVisibilityTask(final MediaPlayerFragment fragment, final boolean hidden, final boolean visible) {
        this.fragment = fragment;
        this.hidden = hidden;
        this.visible = visible;
    }
}
