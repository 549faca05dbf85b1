package app;

import com.fenrelix.Bible.MainActivity;

public final class RefreshListRunnable implements Runnable {

    public final MainActivity activity;

    public RefreshListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // viewModel must exist before this runs.
        activity.viewModel.loadSettings();
    }


}
