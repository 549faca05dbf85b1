package app;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenrelix.Bible.MainActivity;

public class NavDrawerToggle extends b.b.b.c_2 {

    public NavDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        // The activity argument is not stored; only the host activity reaches the superclass.
        super(hostActivity, drawerLayout, toolbar, openDescRes, closeDescRes);
    }

    @Override
    public void b(View view) {
        g(1.0f);
        if (f) {
            a_3.a(h);
        }
    }

    @Override
    public void d(View view) {
        g(0.0f);
        if (f) {
            a_3.a(g);
        }
    }
}
