/*
 * Runnable that, when run, has the activity's viewModel load its settings; it keeps only the
 * activity it was given.
 */
package app;

import com.fenrelix.Bible.MainActivity;

public final class LoadSettingsRunnable implements Runnable {

    public final MainActivity activity;

    public LoadSettingsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // viewModel must exist before this runs.
        activity.viewModel.loadSettings();
    }


}
