package app;

import com.fenrelix.Bible.MainActivity;

import java.io.File;

import app.bible.util.MainThreadReleaser;

import c.c.a.m0.o;

public final class DownloadCallback implements o {
    public final MainActivity activity;

    @Override // c.c.a.m0.o
    public final void a(Exception exc, Object result) {
        File file = (File) result;
        // On error only the error is shown; the completion task runs only on success.
        if (exc != null) {
            this.activity.showError(exc);
        } else {
            c.c.b.e_2.d(this.activity.context).b(this.activity.context);
            DownloadCompleteTask task = new DownloadCompleteTask(this.activity);
            // Posted to the main handler so the completion work runs on the main thread.
            MainThreadReleaser.mainHandler.postDelayed(task, 0L);
        }
    }

    public DownloadCallback(MainActivity activity) {
        this.activity = activity;
    }
}
