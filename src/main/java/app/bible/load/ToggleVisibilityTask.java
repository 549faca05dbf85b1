/*
 * Shows or hides the fragment's progress bar and sets the toggle menu item's enabled state to the
 * opposite of the bar's visibility.
 */
package app.bible.load;

import android.view.View;

public final class ToggleVisibilityTask implements Runnable {
    public final ParallelFragment owner;

    public final boolean visible;

    public ToggleVisibilityTask(ParallelFragment owner, boolean isVisible) {
        this.owner = owner;
        this.visible = isVisible;
    }

    @Override
    public final void run() {
        ParallelFragment owner = this.owner;
        int visibility = View.GONE;
        boolean enabled = false;
        // true gives VISIBLE with a disabled item; false gives GONE with an enabled item.
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            enabled = true;
        }
        owner.progressBar.setVisibility(visibility);
        // The menu item may not exist yet, so it is checked for null before use.
        if (owner.toggleMenuItem != null)
            owner.toggleMenuItem.setEnabled(enabled);
    }
}
