package app;

import com.fenrelix.Bible.MainActivity;

public final class RefreshViewRunnable implements Runnable {

    public final MainActivity activity;

    public RefreshViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Throws NullPointerException if viewModel has not been created yet.
        activity.viewModel.loadSettings();
    }


}
