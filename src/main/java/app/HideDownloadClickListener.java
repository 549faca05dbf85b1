/*
 * Click handler that hides the activity's download view by passing false to
 * setDownloadViewVisible.
 */
package app;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

public final class HideDownloadClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.setDownloadViewVisible(false);
    }

    public HideDownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
