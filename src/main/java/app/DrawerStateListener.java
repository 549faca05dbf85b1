package app;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.bible.util.FontCache;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

    public final MainActivity activity;

    public DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int state) {
        boolean isDrawerOpen = activity.drawerLayout.isDrawerOpen(GravityCompat.START);
        // Any state change with the drawer closed ends action mode; with it open, system UI and
        // the drawer refresh.
        if (!isDrawerOpen) {
            activity.closeActionMode();
        } else {
            activity.updateHideToolbarSwitch();
            activity.updateRedLettersSwitch();
        }

        // The nav header font is loaded at most once, guarded by navFontApplied, when it settles
        // and the drawer is closed.
        if (state == DrawerLayout.STATE_SETTLING && !isDrawerOpen && !activity.navFontApplied) {
            activity.navFontApplied = true;

            //--Update nav header to use vg font
            Typeface vgType = FontCache.loadTypeface(BibleApp.instance, "vg.ttf");
            TextView navTitle = (TextView) activity.findViewById(R.id.nav_title);
            navTitle.setTypeface(vgType);
        }
    }
}
