/*
 * Ion completion callback for a file download. An error goes to the activity's onDownloadError.
 * Success cancels every Ion request tied to the activity's self and posts a
 * DownloadCompleteRunnable through MainThreadReleaser.mainHandler.
 */
package app;

import com.fenrelix.Bible.MainActivity;

import java.io.File;

import app.bible.util.MainThreadReleaser;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public final class DownloadCallback implements FutureCallback<File> {
    public final MainActivity activity;

    @Override
    public final void onCompleted(Exception exc, File result) {
        if (exc != null) {
            this.activity.onDownloadError(exc);
        } else {
            Ion.getDefault(this.activity.self).cancelAll(this.activity.self);
            DownloadCompleteRunnable task = new DownloadCompleteRunnable(this.activity);
            // Even with zero delay, the runnable runs on a later pass of the handler, not inside
            // this callback.
            MainThreadReleaser.mainHandler.postDelayed(task, 0L);
        }
    }

    public DownloadCallback(MainActivity activity) {
        this.activity = activity;
    }
}
