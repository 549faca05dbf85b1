/*
 * Switches the toolbar between hiding as content scrolls and staying fixed, by changing its
 * AppBarLayout scroll flags.
 */
package app;

import com.google.android.material.appbar.AppBarLayout;
import com.fenrelix.Bible.MainActivity;

public final class ToolbarScrollRunnable implements Runnable {

    public final MainActivity activity;
    public final boolean scrollable;

    public ToolbarScrollRunnable(MainActivity activity, boolean scrollable) {
        this.activity = activity;
        this.scrollable = scrollable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) activity.appToolbar.getLayoutParams();
        // Only the scrollable case adds SCROLL_FLAG_SCROLL. Without it the toolbar does not scroll
        // away, so ENTER_ALWAYS and SNAP alone leave it fixed.
        params.setScrollFlags(scrollable
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                : AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        // The new layout params take effect only after a layout pass, so one is requested here.
        activity.appToolbar.requestLayout();
    }


}
