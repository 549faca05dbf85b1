/*
 * Turns media-session transport commands into calls on a MediaPlaybackService, reading and
 * steering its mediaPlayer and currentTrack directly. Play, pause and both skip commands also
 * refresh the notification, while stop only stops playback. A skip computes the neighbouring
 * AudioItem and plays it if isTrackAvailable accepts it; otherwise it stops playback.
 */
package app.audio;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;

import com.fenrelix.Bible.AudioPlayer.MediaPlaybackService;
import com.fenrelix.Bible.BibleApp;

public class SessionCallback extends MediaSessionCompat.Callback {

    public final MediaPlaybackService service;

    public SessionCallback(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onCommand(String command, Bundle extras, ResultReceiver cb) {

        super.onCommand(command, extras, cb);
    }

    @Override
    public void onPlay() {
        super.onPlay();
        MediaPlaybackService.startPlaybackWithReceivers(this.service);
        this.service.updateNotification(MediaPlaybackService.PlaybackState.PLAYING);
    }

    @Override
    public void onSeekTo(long pos) {
        super.onSeekTo(pos);
        // The position is a percentage of the track duration
        int percent = (int) pos;
        MediaPlayer mediaPlayer = this.service.mediaPlayer;
        if (mediaPlayer != null) {
            double duration = mediaPlayer.getDuration();
            // For example, pos 50 on a track whose duration is 120000 ms seeks to 60000 ms.
            this.service.mediaPlayer.seekTo((int) (percent / 100.0 * duration));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.service.pausePlayback();
        this.service.updateNotification(MediaPlaybackService.PlaybackState.PAUSED);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.service.stopPlayback(false);
    }

    @Override
    public void onSkipToNext() {
        super.onSkipToNext();

        if (this.service.currentTrack != null && this.service.mediaPlayer != null) {

            AudioItem next = AudioItem.next(this.service.currentTrack);

            // When the service rejects next, playback is stopped instead of switching chapters.
            if (this.service.isTrackAvailable(next)) {

                if (this.service.mediaPlayer.isPlaying())
                    this.service.mediaPlayer.pause();

                this.service.playTrack(next);

            } else {
                this.service.stopPlayback(true);
            }
        }

        this.service.updateNotification(MediaPlaybackService.PlaybackState.PLAYING);
    }

    @Override
    public void onSkipToPrevious() {
        super.onSkipToPrevious();

        if (this.service.currentTrack != null && this.service.mediaPlayer != null) {

            // The percentage uses whole seconds. At 40 s into a 120 s track it is 33, which is
            // above 25, so the current chapter restarts from 0. A zero duration counts as 0
            // percent and moves to the previous chapter.
            int currentPos = this.service.mediaPlayer.getCurrentPosition() / 1000;
            int duration = this.service.mediaPlayer.getDuration() / 1000;
            int completed = duration > 0 ? (currentPos * 100 / duration) : 0;

            if (completed > 25) {

                this.service.mediaPlayer.seekTo(0);
                this.service.playTrack(this.service.currentTrack);

            } else {
                AudioItem prev = null;
                AudioItem current = this.service.currentTrack;

                // Builds the previous chapter from a copy: chapter n becomes n-1, and chapter 1
                // becomes the last chapter of the previous book. At book 1, chapter 1, prev stays
                // null and is handed to isTrackAvailable as is.
                if (!(current.getBookId() <= 1 && current.chapter <= 1)) {

                    prev = new AudioItem(current.getBookId(), current.chapter);

                    if (prev.chapter > 1) {
                        prev.chapter = (prev.chapter - 1);
                    } else {
                        // Get the prev book last chapter ID
                        int bookId = prev.book.id;
                        if (bookId > 1) {
                            prev.book = BibleApp.instance.getBook(bookId - 1);
                            prev.chapter = prev.book.chapterCount;
                        }
                    }

                    prev.updatePath();
                }

                if (this.service.isTrackAvailable(prev)) {

                    if (this.service.mediaPlayer.isPlaying())
                        this.service.mediaPlayer.pause();

                    this.service.playTrack(prev);

                } else {
                    this.service.stopPlayback(true);
                }
            }
        }

        this.service.updateNotification(MediaPlaybackService.PlaybackState.PLAYING);
    }
}
