/*
 * Enables the menu item when the count is positive and disables it otherwise, so a count of 0
 * greys it out.
 */
package app;

import android.view.MenuItem;

public final class SetMenuItemEnabledRunnable implements Runnable {

    public final MenuItem item;
    public final int count;

    public SetMenuItemEnabledRunnable(MenuItem item, int count) {
        this.item = item;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        item.setEnabled(count > 0);
    }


}
