/*
 * Deletes cached audio zip files in the configured audio folder, keeping the zip of the book in
 * bookId, and marks cleanup as finished on the MediaPlayerFragment. It reads oldZipCount,
 * audioFileCount and freeSpaceMegabytes from the fragment to choose an age cutoff and a free-space
 * tally. Every exit path sets cleanupDone and makes the fragment's progress dialog cancelable,
 * even when the activity is gone or the folder is empty.
 */
package app.bible.load;

import android.app.Activity;
import android.app.Dialog;

import app.audio.AudioItem;
import app.bible.util.Settings;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Deletes cached audio zip files other than the one of the given book.
 */
public final class AudioCacheCleanupTask implements Runnable {
    /**
     * Shared with the fragment: its counters and free space are read here, and cleanupDone and
     * progressDialog are written here.
     */
    public final MediaPlayerFragment fragment;
    /**
     * Selects the zip that is kept, through AudioItem.zipFileName.
     */
    public final int bookId;

    @Override
    public final void run() {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            String currentFile = AudioItem.zipFileName(bookId);
            String audioPath = Settings.getInstance().getAudioPath();
            File[] files = new File(audioPath).listFiles();
            // listFiles returns null when the path is not a readable directory, so that case takes
            // the same finishing branch as an empty folder.
            if (files != null && files.length != 0) {
                int days;
                // Retention is 14 days if oldZipCount > 0, else 7 days if
                // audioFileCount > 3, else no age limit.
                if (fragment.oldZipCount > 0) {
                    days = 14;
                } else if (fragment.audioFileCount > 3) {
                    days = 7;
                } else {
                    days = 0;
                }
                Calendar cutoff;
                if (days > 0) {
                    cutoff = Calendar.getInstance();
                    // For example, with days 14 the cutoff is now minus 14 days, and a file last
                    // modified before it is deleted whatever the free space.
                    cutoff.add(Calendar.DAY_OF_YEAR, -days);
                } else {
                    cutoff = null;
                }
                // Counting starts from the free space of the audio folder, not from zero.
                int freeMegabytes = fragment.freeSpaceMegabytes;
                // Files are visited in the order listFiles returns them, which the platform does
                // not fix, so which files the size rule removes can vary.
                for (File file : files) {
                    boolean isZip = file.isFile() && file.getName().endsWith(".zip");
                    // The name is compared ignoring case, so a differently cased copy of the
                    // current book's zip is also kept.
                    boolean isCurrent = isZip && file.getName().equalsIgnoreCase(currentFile);
                    if (isZip && !isCurrent) {
                        // Sizes are rounded up to whole megabytes: a 5,000,000-byte file gives 4 +
                        // 1 = 5, and an empty file counts as 1.
                        int sizeMegabytes = (int) (file.length() / 1048576L + 1L);
                        boolean delete;
                        if (cutoff != null) {
                            Date modified = new Date(file.lastModified());
                            // Older files go even once 250 MB are free.
                            delete = freeMegabytes < 250 || modified.before(cutoff.getTime());
                        } else {
                            delete = freeMegabytes < 250;
                        }
                        if (delete) {
                            // With a tally of 200 and two 30 MB files, the first deletion brings
                            // it to 230, which is still under 250, so the second file is also
                            // deleted.
                            freeMegabytes += sizeMegabytes;
                            file.delete();
                        }
                    }
                }
                // The cleanup is done once every file has been looked at.
                fragment.cleanupDone = true;
                Dialog progressDialog = fragment.progressDialog;
                if (progressDialog != null) {
                    progressDialog.setCancelable(true);
                }
            } else {
                fragment.cleanupDone = true;
                Dialog progressDialog = fragment.progressDialog;
                if (progressDialog != null) {
                    progressDialog.setCancelable(true);
                }
            }
        } else {
            // Even when the activity is gone or finishing, the task still flags completion and
            // releases the dialog.
            fragment.cleanupDone = true;
            Dialog progressDialog = fragment.progressDialog;
            if (progressDialog != null) {
                progressDialog.setCancelable(true);
            }
        }
    }

    public AudioCacheCleanupTask(final MediaPlayerFragment fragment, final int bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
    }
}
