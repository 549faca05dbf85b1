/*
 * Forwards a view click to the activity's Back handling, so the toolbar arrow behaves like the
 * system Back key.
 */
package app;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

public final class BackClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }


}
