package app;

import com.fenrelix.Bible.MainActivity;

public final class BackStackChangedListener implements b.m.c.b0.k {

    public final MainActivity activity;

    public BackStackChangedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        MainActivity activity = this.activity;

        b.b.b.a actionBar = activity.y();
        // Without an action bar nothing changes, including the navigation click handler.
        if (actionBar != null) {
            // Above 1, the navigation click goes back; otherwise it opens the drawer.
            if (activity.t().G() > 1) {
                actionBar.m(true);
                activity.toolbar.setNavigationOnClickListener(new BackClickListener(activity));
            } else {
                actionBar.m(false);
                activity.drawerToggle.h();
                activity.toolbar.setNavigationOnClickListener(new OpenDrawerClickListener(activity));
            }
        }
    }


}
