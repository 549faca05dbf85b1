/*
 * Keeps the toolbar's navigation icon in step with the fragment back stack. On every change it
 * picks either a back arrow wired to BackClickListener or the drawer icon wired to
 * OpenDrawerClickListener.
 */
package app;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.fenrelix.Bible.MainActivity;

public final class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {

    public final MainActivity activity;

    public BackStackChangedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // With two or more entries there is a screen to return to. With one entry or none, the
            // drawer icon is shown instead.
            if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                activity.appToolbar.setNavigationOnClickListener(new BackClickListener(activity));
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
                // syncState redraws the drawer indicator, which the up arrow had replaced.
                activity.drawerToggle.syncState();
                // Each change installs a new click listener that replaces the previous one, so the
                // icon and its action always match.
                activity.appToolbar.setNavigationOnClickListener(new OpenDrawerClickListener(activity));
            }
        }
    }


}
