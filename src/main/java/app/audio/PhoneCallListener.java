/*
 * Pauses and resumes the MediaPlaybackService around phone calls. The service's
 * wasPlayingBeforeCall flag links the two halves: it is set when a call interrupts active playback
 * and consumed when the line returns to idle.
 */
package app.audio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fenrelix.Bible.AudioPlayer.MediaPlaybackService;

public class PhoneCallListener extends PhoneStateListener {

    public final MediaPlaybackService service;

    public PhoneCallListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING: {

                // Ringing or off-hook pauses whenever a player exists, and marks playback for
                // resume only when it was playing; answering a ringing call keeps the mark.
                if (this.service.mediaPlayer != null) {

                    if (this.service.mediaPlayer.isPlaying())
                        this.service.wasPlayingBeforeCall = true;
                    this.service.pausePlayback();
                }
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {

                // Resumes only when a call interrupted playback. The flag is cleared first, so a
                // second idle event cannot restart playback that the user has since paused.
                if (this.service.mediaPlayer != null && this.service.wasPlayingBeforeCall) {
                    this.service.wasPlayingBeforeCall = false;
                    MediaPlaybackService.startPlaybackWithReceivers(this.service);
                }
                break;
            }
        }

        super.onCallStateChanged(state, incomingNumber);
    }
}
