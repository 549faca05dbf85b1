package app;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

public final class StopDownloadClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public StopDownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks stop the download; the clicked view is not passed on, null is.
        activity.onDownloadError(null);
    }


}
