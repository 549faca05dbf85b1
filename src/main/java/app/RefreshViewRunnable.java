package app;

import com.fenrelix.Bible.MainActivity;

public final class RefreshViewRunnable implements Runnable {

    public final MainActivity activity;

    public RefreshViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Throws NullPointerException if readingState has not been created yet.
        activity.readingState.refresh();
    }


}
