/*
 * Shows or hides the previous and next buttons together.
 */
package app;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

public final class ToggleVisibilityRunnable implements Runnable {

    public final MainActivity activity;
    public final boolean visible;

    public ToggleVisibilityRunnable(MainActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // INVISIBLE keeps each button's space in the layout, so the rest of the layout does not
        // shift.
        activity.prevButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        activity.nextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


}
