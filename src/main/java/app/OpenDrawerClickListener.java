/*
 * Opens the navigation drawer from its start edge, which is the left edge in left-to-right
 * layouts.
 */
package app;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.fenrelix.Bible.MainActivity;

public final class OpenDrawerClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }


}
