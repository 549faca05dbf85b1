/*
 * Drawer toggle that links the toolbar's navigation icon to the drawer layout. Opening and closing
 * go straight to the ActionBarDrawerToggle behaviour, which animates the indicator.
 */
package app;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenrelix.Bible.MainActivity;

public class NavDrawerToggle extends ActionBarDrawerToggle {

    /**
     * openDescRes and closeDescRes are string resource ids used as accessibility descriptions for
     * the two drawer states.
     */
    public NavDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDescRes, closeDescRes);
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
