/*
 * Sends playback progress from the service every 500 ms by reposting itself on
 * MediaPlaybackService.sHandler. The loop ends once mediaPlayer is null or sHandler or
 * sProgressRunnable has been cleared.
 */
package app.audio;

import com.fenrelix.Bible.AudioPlayer.MediaPlaybackService;

public class ProgressUpdater implements Runnable {
    public final MediaPlaybackService service;

    public ProgressUpdater(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (this.service.mediaPlayer == null)
            return;

        service.sendProgressUpdate();

        if (MediaPlaybackService.sHandler != null && MediaPlaybackService.sProgressRunnable != null)
            MediaPlaybackService.sHandler.postDelayed(this, 500);
    }
}
