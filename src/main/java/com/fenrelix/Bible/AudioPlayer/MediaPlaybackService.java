/*
 * Plays Bible chapter audio stored in zip files through one MediaPlayer. It runs as a media
 * browser service with a media session, a foreground media notification, audio-focus handling and
 * receivers for noisy output and headset plugs. Commands arrive as intents in onStartCommand,
 * either from the notification buttons built by buildActionIntent or from the app, and are
 * forwarded to the session's transport controls and so to the SessionCallback registered in
 * onCreate. Loading runs playTrack, loadTrack, prepareFromZip, then asynchronously onPrepared and
 * startPlayer; onCompletion moves on to the next item or shuts the service down. The int
 * playbackState, audioFocus, currentTrack and requestedTrack are shared by all of these, and state
 * changes are reported through local broadcasts.
 */
package com.fenrelix.Bible.AudioPlayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import app.audio.AudioItem;
import app.audio.PhoneCallListener;
import app.audio.ProgressUpdater;
import app.audio.SessionCallback;
import app.bible.model.BookInfo;
import app.bible.util.Settings;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The service is its own MediaPlayer completion, prepared and error listener and its own
 * audio-focus listener, so every player and focus callback lands on this instance and reads the
 * same fields.
 */
public class MediaPlaybackService
        extends MediaBrowserServiceCompat
        implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener
{
    /**
     * startPlayer maps each value to a volume: NoFocusNoDuck makes it pause instead of playing,
     * NoFocusCanDuck plays at 0.2 and Focused plays at 1.0.
     */
    public enum AudioFocusState {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume
        // ("ducking")
        Focused           // we have full audio focus
    }

    /**
     * Used only to pick a notification: updateNotification handles PLAYING and PAUSED, and
     * updateState shows a placeholder notification for the other two.
     */
    public enum PlaybackState {
        PLAYING,                // media is currently playing
        PAUSED,                 // media is paused
        LOAD,
        NONE,
    }

    /**
     * Holds PlaybackStateCompat STATE_* ints, not the PlaybackState enum above. playTrack branches
     * on it, and stopPlayback returns early unless it is PLAYING or PAUSED.
     */
    public int playbackState = PlaybackStateCompat.STATE_NONE;

    /**
     * Assigned in onCreate; every broadcast goes through it, so no broadcast may be sent before
     * onCreate has run.
     */
    public LocalBroadcastManager localBroadcastManager = null;

    /**
     * Read from the "audioFileSource" setting in onCreate. A value of 1 means all audio comes from
     * the expansion zip; any other value means one zip per book under the audio path.
     */
    public int audioSource = 0;

    public AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;
    public boolean wasPlayingBeforeCall = false;
    /**
     * Set in onCreate and passed as the focus listener when building the O+ focus request and when
     * abandoning focus before O, so both need onCreate to have run first.
     */
    public static MediaPlaybackService sInstance;
    /**
     * The track the player is loaded with; loadTrack and onCompletion replace it, and
     * playTrack(null) falls back to it.
     */
    public AudioItem currentTrack;

    // the media player
    public MediaPlayer mediaPlayer = null;

    // Current mediaPlayer state
    public boolean isPrepared = false;
    /**
     * Set by ACTION_LOAD and cleared when releasePlayer frees the player.
     */
    public boolean isPlayerConfigured = false;
    /**
     * The progress runnable and its handler are static, so cancelProgressUpdates can remove
     * whichever runnable startPlayer posted last.
     */
    public static Runnable sProgressRunnable;
    public static Handler sHandler;
    /**
     * Set at the end of stopPlayback. Once it is true, startPlaybackWithReceivers does nothing and
     * onDestroy skips stopPlayback; no code in this class sets it back to false.
     */
    public boolean isShutDown = false;
    /**
     * Set to FLAG_IMMUTABLE on API 23 and later in onCreate, otherwise 0; it is ORed into every
     * PendingIntent this service creates.
     */
    public int pendingIntentFlags = 0;

    /**
     * Defaults are kept until onStartCommand receives both extras or loadTrack stores the loaded
     * track's book and chapter.
     */
    public int bookId = 40;
    public int chapterId = 1;

    /**
     * All three come from the session in onCreate. onUnbind nulls mediaController together with
     * mediaSession, while transportControls keeps its old value.
     */
    public MediaControllerCompat mediaController;
    public MediaSessionCompat.Callback sessionCallback;
    public MediaControllerCompat.TransportControls transportControls;

    /**
     * A reference to MediaSession that helps us communicate with the controller.
     */
    public MediaSessionCompat mediaSession;

    /**
     * Built once by buildAudioFocusRequest and reused, so stopPlayback abandons focus with the
     * same request object that requestAudioFocus used.
     */
    public AudioFocusRequest audioFocusRequest = null;

    /**
     * Registered for call-state changes in onCreate and unregistered in onDestroy.
     */
    public PhoneStateListener phoneListener;
    /**
     * Cleared at the start of every onStartCommand and set only when that intent carries both
     * bookId and chapterId. If it is null, playTrack uses currentTrack instead.
     */
    public AudioItem requestedTrack;

    /**
     * Guards the flags that track focus loss.
     */
    public final Object focusLock = new Object();
    /**
     * Set when a focus request is delayed, so the later AUDIOFOCUS_GAIN resumes playback; cleared
     * by any gain or loss on O and later.
     */
    public boolean pausedForTransientLoss = false;
    /**
     * Starts as true, so the first AUDIOFOCUS_GAIN on O+ starts the player. After that it is true
     * only if a transient loss or a duck happened while the player was playing.
     */
    public boolean canResumeOnFocus = true;

    /**
     * Returned from onBind for every bind intent; LocalBinder declares no members.
     */
    public final IBinder binder = new LocalBinder();
    public final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Tracks registration, because unregistering a receiver that is not registered throws. Both
     * unregister paths therefore catch the exception and clear the flag.
     */
    public boolean isNoisyReceiverRegistered = false;
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pausePlayback unregisters this same receiver. The notification then swaps its middle
            // button to Play.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Pause the playback
                pausePlayback();
                updateNotification(PlaybackState.PAUSED);
            }
        }
    };
    public boolean isHeadsetReceiverRegistered = false;
    /**
     * Registered with the noisy receiver in startPlaybackWithReceivers and unregistered only in
     * stopPlayback, so pausing leaves it active and a later plug-in can resume playback.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The last plug state, replayed to the receiver when it is registered, is no plug
            // event and is ignored.
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && mediaPlayer != null && !isInitialStickyBroadcast()) {

                // The plug state extra is 0 when unplugged and 1 when plugged; when the extra is
                // missing the default -1 matches neither case and nothing happens.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        // On unplug, a playing track is paused through the session callback;
                        // otherwise the callback's stop handling runs.
                        if (mediaPlayer.isPlaying()) {
                            sessionCallback.onPause();
                        } else {
                            sessionCallback.onStop();
                        }
                        break;

                    case 1:
                        if (!mediaPlayer.isPlaying()) {
                            // On plug-in, a null requestedTrack makes playTrack fall back to
                            // currentTrack.
                            playTrack(requestedTrack);
                        }
                }
            }
        }
    };

    /**
     * Factory function to build an action intent
     */
    public final PendingIntent buildActionIntent(int action) {

        // Valid actions are 0 play, 1 pause, 2 next, 3 previous and 4 stop; any other number
        // returns null. For example, buildActionIntent(2) yields a service intent with ACTION_NEXT
        // and request code 2.
        if (action < 0 || action > 4)
            return null;

        PendingIntent actionIntent;
        // FLAG_UPDATE_CURRENT makes a repeated call refresh the existing PendingIntent for the
        // same action rather than keep stale extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | pendingIntentFlags;
        Intent intent = new Intent(this, MediaPlaybackService.class);

        switch (action) {
            case 0: {
                intent.setAction("com.fenrelix.TigrignaBible.ACTION_PLAY");
                actionIntent = PendingIntent.getService(this, action, intent, flags);
                break;
            }

            case 1: {
                intent.setAction("com.fenrelix.TigrignaBible.ACTION_PAUSE");
                actionIntent = PendingIntent.getService(this, action, intent, flags);
                break;
            }

            case 2: {
                intent.setAction("com.fenrelix.TigrignaBible.ACTION_NEXT");
                actionIntent = PendingIntent.getService(this, action, intent, flags);
                break;
            }

            case 3: {
                intent.setAction("com.fenrelix.TigrignaBible.ACTION_PREVIOUS");
                actionIntent = PendingIntent.getService(this, action, intent, flags);
                break;
            }

            case 4: {
                intent.setAction("com.fenrelix.TigrignaBible.ACTION_STOP");
                actionIntent = PendingIntent.getService(this, action, intent, flags);
                break;
            }

            default:
                return null;
        }

        return actionIntent;
    }

    /**
     * The order matters: a shut-down service or refused focus returns before any receiver is
     * registered. Then both receivers are registered at most once, the session is activated and
     * playback is requested. playTrack asks for focus again, but that returns true at once because
     * audioFocus is now Focused.
     */
    public static void startPlaybackWithReceivers(MediaPlaybackService ctx) {

        if (ctx.isShutDown)
            return;

        if (!ctx.requestAudioFocus())
            return;

        // The flag keeps repeated calls from registering the receiver twice; a failed registration
        // leaves it false so the next call tries again.
        if (!ctx.isNoisyReceiverRegistered) {
            try {
                ctx.registerReceiver(ctx.noisyReceiver, ctx.noisyFilter);
                ctx.isNoisyReceiverRegistered = true;
            } catch (Exception e) {
                ctx.isNoisyReceiverRegistered = false;
            }
        }

        // Register headset connection receiver
        if (!ctx.isHeadsetReceiverRegistered) {
            try {
                IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
                ctx.registerReceiver(ctx.headsetReceiver, headsetFilter);
                ctx.isHeadsetReceiverRegistered = true;
            } catch (Exception e) {
                // Do nothing
            }
        }

        // The session is null after onUnbind, while the started service can still play.
        if (ctx.mediaSession != null) {
            ctx.mediaSession.setActive(true);
        }

        ctx.playTrack(ctx.requestedTrack);
    }

    /**
     * Update player state by update playback state and the player of notification.
     */
    public final void updateNotification(PlaybackState playbackState) {

        // For any state other than PLAYING or PAUSED these stay 0, empty and null, and the middle
        // action is added with them unchanged.
        int actionRes = 0;
        String actionDesc = "";
        PendingIntent actionIntent = null;

        switch (playbackState) {
            case PLAYING: {
                actionRes = android.R.drawable.ic_media_pause;
                actionIntent = buildActionIntent(1);
                actionDesc = "Pause";
                break;
            }

            case PAUSED: {
                actionRes = android.R.drawable.ic_media_play;
                actionIntent = buildActionIntent(0);
                actionDesc = "Play";
                break;
            }
        }

        //Build the notification
        if (mediaSession == null)
            return;

        Bitmap notificationIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        String title = getString(R.string.app_name);
        String description = getString(R.string.media_chanel_desc);
        // The delete intent uses request code 1, as buildActionIntent(1) does, but its ACTION_STOP
        // action differs from ACTION_PAUSE, so the two stay separate PendingIntents.
        final int requestId = 1;

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The id of the channel.
        String CHANNEL_ID = "com.fenrelix.TigrignaBible.CHANNEL";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Channels exist only on O and later. Creating a channel again with the same ID on every
        // update does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, title, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Dismissing the notification sends ACTION_STOP to this service, which onStartCommand
        // turns into transportControls.stop(). Only pendingIntentFlags is used here, without
        // FLAG_UPDATE_CURRENT.
        Intent intent = new Intent(getApplicationContext(), MediaPlaybackService.class);
        intent.setAction("com.fenrelix.TigrignaBible.ACTION_STOP");
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),
                requestId, intent, pendingIntentFlags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.icon_transparent);

        // Scale the large icon down to the maximum notification icon size
        builder.setLargeIcon(notificationIcon);
        builder.setShowWhen(false);
        builder.setDeleteIntent(pendingIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setContentIntent(mediaController.getSessionActivity());

        MediaStyle style = new MediaStyle();

        style.setMediaSession(mediaSession.getSessionToken());
        style.setShowActionsInCompactView(0,1,2,3,4);

        builder.setStyle(style);
        builder.setOngoing(true);
        // The four actions are added in the order previous, play or pause, next and stop, so they
        // sit at indexes 0 to 3.
        builder.addAction(android.R.drawable.ic_media_rew, "Previous", buildActionIntent(3));
        builder.addAction(actionRes, actionDesc, actionIntent);
        builder.addAction(android.R.drawable.ic_media_ff, "Next", buildActionIntent(2));
        builder.addAction(android.R.drawable.ic_delete, "Stop", buildActionIntent(4));



        // When the track has no book, both text parts are empty and only the separator space
        // remains.
        if (currentTrack != null) {
            builder.setContentTitle(title );
            builder.setContentText(
                    (currentTrack.book == null ? "": currentTrack.book.title) + " " +
                    (currentTrack.book == null ? "": " " + currentTrack.chapter));
        }
        else {
            builder.setContentTitle(title + ": Audio Player");
            builder.setContentText("Please wait...");
        }

        // Build notification to display
        Notification notification = builder.build();

        // Posting and going foreground with the same ID 1061 lets onUnbind, releasePlayer and
        // stopPlayback remove it with cancel(1061).
        notificationManager.notify(1061, notification);
        startForeground(1061, notification);


    }

    /**
     * Start playing the track if not already started
     */
    public final void startPlayer() {

        // Does nothing until ACTION_LOAD or loadTrack has created a player.
        if (mediaPlayer == null)
            return;

        // If we don't have audio focus and can't duck, we have to pause.
        if (audioFocus == AudioFocusState.NoFocusNoDuck) {
            pausePlayback();
            return;
        } else if (audioFocus == AudioFocusState.NoFocusCanDuck)
            mediaPlayer.setVolume(0.2f, 0.2f);  // we'll be relatively quiet
        else
            mediaPlayer.setVolume(1.0f, 1.0f);  // we can be loud

        // Only a start from the not-playing state posts the progress runnable, updates the session
        // and broadcasts ACTION_PLAY.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (mediaPlayer != null) {
                // A new main-looper handler is made on every start, and the first progress tick
                // runs 500 ms later.
                sHandler = new Handler(Looper.getMainLooper());
                sHandler.postDelayed(sProgressRunnable = new ProgressUpdater(this), 500);
            }

            // The session state and the field are updated separately, because updatePlaybackState
            // does not write the field.
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            playbackState = PlaybackStateCompat.STATE_PLAYING;
            sendActionBroadcast("com.fenrelix.TigrignaBible.ACTION_PLAY");
        }
    }

    /**
     * Local broadcasts reach only receivers registered in this app's process.
     */
    public final void sendActionBroadcast(String action) {
        Intent intent = new Intent(action);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Must run after the player is created or reset and before setDataSource and prepare, as
     * loadTrack and ACTION_LOAD do. Below Lollipop it falls back to the music stream type and
     * ignores any failure.
     */
    public final void configureAudioAttributes() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Configure audio attributes
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mediaPlayer.setAudioAttributes(attributes);
        } else {

            // Still not supported. Just rely on default
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Check if a track of audio is available for loading and playing
     */
    public final boolean isTrackAvailable(AudioItem track) {

        if (track == null)
            return false;

        if (audioSource == 1)
            return true;

        String fileName = AudioItem.zipFileName(track.getBookId());
        final String filePath = Settings.getInstance().getAudioPath() + fileName;
        return (new File(filePath).exists());
    }

    /**
     * Returns null below O, where the field is never built. Elsewhere it needs sInstance to have
     * been set in onCreate.
     */
    public final AudioFocusRequest buildAudioFocusRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (audioFocusRequest == null) {

                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                audioFocusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(playbackAttributes)
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(sInstance)
                                .build();
            }
        }

        return audioFocusRequest;
    }

    /**
     * Removes only the noisy receiver; the headset receiver stays registered so plugging back in
     * can resume playback.
     */
    public final void pausePlayback() {
        // Unregister broadcast receiver listening to changes in Audio Connectivity
        try {
            unregisterReceiver(noisyReceiver);
            isNoisyReceiverRegistered = false;
        } catch (Exception e) {
            isNoisyReceiverRegistered = false;
        }

        // When playing, the session shows paused before the player pauses. With false,
        // releasePlayer only stops the progress runnable and sends one last progress broadcast, so
        // the player stays loaded for resuming.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            playbackState = PlaybackStateCompat.STATE_PAUSED;
            mediaPlayer.pause();
            releasePlayer(false);
        } else {
            // The same progress clean-up as releasePlayer(false), for a player that is already
            // paused or was never created.
            cancelProgressUpdates();
            sendProgressUpdate();
        }

        sendActionBroadcast("com.fenrelix.TigrignaBible.ACTION_PAUSE");
    }

    /**
     * Prepare the current track from its entry in the given zip resource file
     */
    public final boolean prepareFromZip(ZipResourceFile zipFile) {
        // The zip entry is looked up by the track's path; with no track or no zip, afd stays null.
        AssetFileDescriptor afd = null;
        if (currentTrack != null && zipFile != null) {
            // Only uncompressed entries can be read through a file descriptor
            afd = zipFile.getAssetFileDescriptor(currentTrack.path);
        }

        // A null descriptor means the zip, the track or the entry was missing. The user sees a
        // message and the caller gets false, which loadTrack answers with stopPlayback(true).
        if (afd == null) {
            String msg = "There is a problem with this audio file. Please let the developer know";
            if (currentTrack != null) {
                BookInfo book = ((BibleApp) getApplication()).getBook(currentTrack.getBookId());
                msg += ": " + book.title + " chapter " + currentTrack.chapter;
            }

            BibleApp.showMessage(null, msg);
            return false;
        }

        boolean success = false;

        try {

            // The entry's start offset and declared length let the player read the stored chapter
            // in place inside the zip file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            // Preparation finishes later in onPrepared, or fails through onError.
            mediaPlayer.prepareAsync();

            // Stays CONNECTING until onPrepared sets PLAYING.
            playbackState = PlaybackStateCompat.STATE_CONNECTING;

            // The player keeps its own copy of the descriptor, so it can be closed as soon as
            // setDataSource returns.
            afd.close();
            success = true;

        } catch (IllegalArgumentException e) {

            success = false;

        } catch (IllegalStateException e) {

            success = false;

        } catch (IOException e) {

            success = false;
        }

        // A failed setDataSource or prepareAsync leaves the descriptor open.
        if (!success) {
            try {
                afd.close();
            } catch (IOException e) {
                // Do nothing
            }
        }

        return success;
    }

    /**
     * Play the mentioned audio track
     */
    public final void playTrack(AudioItem audioItem) {

        // On O+ a delayed grant also returns here; the later AUDIOFOCUS_GAIN then starts the
        // player because pausedForTransientLoss is set.
        if (!requestAudioFocus()) {
            return;
        }

        // The player exists only after ACTION_LOAD or a previous loadTrack, so the first playback
        // needs ACTION_LOAD to come first.
        if (mediaPlayer == null) {
            return;
        }

        if (audioItem == null)
            audioItem = (currentTrack != null ? currentTrack: null);

        if (audioItem == null)
            return;

        // Already playing this track
        if (mediaPlayer.isPlaying() && audioItem.equals(currentTrack)) {
            sendActionBroadcast("com.fenrelix.TigrignaBible.ACTION_PLAY");
            return;
        }

        // STOPPED is set by loadTrack, stopPlayback and onDestroy, so a stopped player always
        // loads again, even for the same track.
        if (playbackState == PlaybackStateCompat.STATE_STOPPED ||
                !audioItem.equals(currentTrack)) {
            // The player is stopped, or the requested track is not the same as the currentTrack
            loadTrack(audioItem);
            return;
        }

        if (playbackState == PlaybackStateCompat.STATE_PAUSED &&
                audioItem.equals(currentTrack)) {
            playbackState = PlaybackStateCompat.STATE_PLAYING;
            startPlayer();
            sendActionBroadcast("com.fenrelix.TigrignaBible.ACTION_PLAY");
        }
    }

    /**
     * The parameter shadows the field and only the session is updated; callers set playbackState
     * themselves.
     */
    public final void updatePlaybackState(int playbackState) {

        // Specify the state: You must specify the action supported by the current media playback.
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        // While playing the session offers pause, otherwise play; both offer play-pause toggling.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        } else {
            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        }
        // Position is reported as unknown with speed 0, so session clients get no playback
        // position from it.
        playbackStateBuilder.setState(playbackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        // onUnbind releases the session while the started service may keep playing.
        if (mediaSession != null)
            mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    /**
     * On O and later the flags decide whether a gain may resume playback; below O every change
     * simply sets audioFocus and calls startPlayer, which plays, ducks or pauses from it.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

        //int focusChange there are four focus states
        //AudioManager.AUDIOFOCUS_GAIN full focus
        //AUDIOFOCUS_LOSS long-term loss of focus
        //AUDIOFOCUS_LOSS_TRANSIENT short-term loss of focus
        //AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK Short term loss of focus and you can reduce the volume to compete, but you can also grab the focus

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN: {

                    // A gain resumes only after a delayed grant or a loss or duck that happened
                    // while playing. Both flags are then cleared, so one gain resumes at most
                    // once.
                    if (pausedForTransientLoss || canResumeOnFocus) {

                        synchronized (focusLock) {
                            pausedForTransientLoss = false;
                            canResumeOnFocus = false;
                        }

                        audioFocus = AudioFocusState.Focused;
                        startPlayer();
                    }
                    break;
                }

                // Both flags are cleared so a later gain will not resume playback. startPlayer
                // with NoFocusNoDuck then pauses.
                case AudioManager.AUDIOFOCUS_LOSS: {

                    synchronized(focusLock) {
                        canResumeOnFocus = false;
                        pausedForTransientLoss = false;
                    }

                    //AUDIOFOCUS_LOSS: We have lost the focus for a long time. Stop playing
                    audioFocus = AudioFocusState.NoFocusNoDuck;
                    startPlayer();

                    break;
                }

                // Records whether audio was playing, so the matching gain resumes only a track
                // that this loss interrupted.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    synchronized(focusLock) {
                        canResumeOnFocus =
                                (mediaPlayer != null ? mediaPlayer.isPlaying(): false);
                        pausedForTransientLoss = false;
                    }

                    //AUDIOFOCUS_LOSS_TRANSIENT: We are temporarily losing focus. Pause playback
                    pausePlayback();
                    break;
                }

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    // Lower the volume of the media Player
                    audioFocus = AudioFocusState.NoFocusCanDuck;
                    // A playing track is lowered and restored at the gain after the duck; a
                    // paused one stays paused.
                    canResumeOnFocus =
                            (mediaPlayer != null ? mediaPlayer.isPlaying(): false);

                    // startPlayer with NoFocusCanDuck lowers a playing track to 0.2 volume.
                    if (canResumeOnFocus)
                        startPlayer();
                    break;
                }

                default: {
                    break;
                }
            }

            // Keeps O+ devices out of the older switch below.
            return;
        }

        switch (focusChange) {

            // Below O a gain starts any existing player at full volume, whatever paused it.
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback
                audioFocus = AudioFocusState.Focused;
                startPlayer();
                break;

            //AUDIOFOCUS_LOSS: We have lost the focus for a long time. Stop playing
            case AudioManager.AUDIOFOCUS_LOSS:
                audioFocus = AudioFocusState.NoFocusNoDuck;

                startPlayer();
                break;

            // Below O a transient loss pauses through startPlayer's NoFocusNoDuck branch.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //AUDIOFOCUS_LOSS_TRANSIENT: We are temporarily losing focus
                // Pause playback
                audioFocus = AudioFocusState.NoFocusNoDuck;
                startPlayer();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lower the volume of the media Player
                audioFocus = AudioFocusState.NoFocusCanDuck;

                startPlayer();
                break;

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind intent gets the member-less LocalBinder.
        return binder;
    }

    /**
     * A null root refuses the browser connection, so only clients whose package name matches this
     * app can browse.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Only this app's own clients may browse.
        return getPackageName().equals(clientPackageName) ? new BrowserRoot("root", null) : null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Nothing can be browsed: every parent gets an empty list.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves on to the next item. If there is none, the service shuts down and
        // ACTION_ON_COMPLETE tells the UI the whole sequence has finished.
        AudioItem next = AudioItem.next(currentTrack);
        if (next != null) {
            currentTrack = next;
            // The finished player is reset before the availability check so it is idle either way;
            // loadTrack resets it again.
            mediaPlayer.reset();
            // A next chapter whose book zip is missing ends playback and releases the player
            // instead of failing inside loadTrack.
            if (!isTrackAvailable(currentTrack)){
                stopPlayback(true);    // true: release player
            }
            else {
                loadTrack(currentTrack);
                // The notification shows Pause while the next chapter is still preparing.
                updateNotification(PlaybackState.PLAYING);
            }
        } else {
            stopPlayback(true);

            Intent intent = new Intent();
            intent.setAction("com.fenrelix.TigrignaBible.ACTION_ON_COMPLETE");
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, because the focus request and focus abandonment use sInstance as their
        // listener.
        sInstance = this;

        // Register TelephonyManager to monitor incoming call
        try {
            // Call-state listening is optional: any failure, such as a missing permission, is
            // ignored and phoneListener may still be set.
            TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = new PhoneCallListener(this);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            // Do nothing
        }

        // Read once here, so a changed setting takes effect only when the service is created
        // again.
        audioSource = Settings.getInstance().getIntSetting("audioFileSource");

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
        }

        // Prepare and configure mediaSession information
        if (mediaSession == null) {

            ComponentName compName = new ComponentName(getApplicationContext(), MediaButtonReceiver.class.getName());
            mediaSession = new MediaSessionCompat(getApplicationContext(),
                    getPackageName(), compName, null);

            Intent mediaBtnIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaBtnIntent.setClass(this, MediaButtonReceiver.class);

            // Media buttons reach the app through MediaButtonReceiver, which onStartCommand
            // forwards to the session.
            PendingIntent mediaBtnPendingIntent = PendingIntent.getBroadcast(this, 0, mediaBtnIntent, pendingIntentFlags);
            mediaSession.setMediaButtonReceiver(mediaBtnPendingIntent);
            // Register media session to this service
            MediaSessionCompat.Token sessionToken = mediaSession.getSessionToken();
            // Browser clients connect to this token, so it must be set here in onCreate.
            setSessionToken(sessionToken);
            mediaController = mediaSession.getController();
            transportControls = mediaSession.getController().getTransportControls();
            // Enable the media button action to receive callbacks
            mediaSession.setActive(true);

            // Configure callback listener
            sessionCallback = new SessionCallback(this);
            mediaSession.setCallback(sessionCallback);
        }
    }

    @Override
    public void onDestroy() {

        // Stops the static progress runnable even when the service was already shut down.
        cancelProgressUpdates();

        // Clean up media Player resources
        if (!isShutDown)
            stopPlayback(true); // true: release player fully

        // Clean up listening to call states
        if (phoneListener != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null)
                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                // Do nothing
            }
        }

        // Reset even when stopPlayback was skipped, so a lingering reference sees a stopped,
        // unprepared player.
        playbackState = PlaybackStateCompat.STATE_STOPPED;
        isPrepared = false;

        // Clean up the media session resources
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        // Let the UI know the player has been cleaned up
        Intent intent = new Intent();
        intent.setAction("com.fenrelix.TigrignaBible.ACTION_ON_COMPLETE");
        // Sent on every destroy, so the UI resets whether playback ended normally or the service
        // was killed.
        localBroadcastManager.sendBroadcast(intent);

        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // The message lists the error type, then the extra code. For example,
        // MEDIA_ERROR_SERVER_DIED with MEDIA_ERROR_IO gives "Unable to play, please try again
        // later: Problem communicating with the server. IO Error"; an unlisted extra adds nothing.
        StringBuilder errMsg = new StringBuilder(512);
        errMsg.append("Unable to play, please try again later: ");

        switch (what) {

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errMsg.append("Problem communicating with the server. ");
                break;

            default:
                errMsg.append("Unknown Media Error. ");
        }

        switch (extra) {

            case MediaPlayer.MEDIA_ERROR_IO:
                errMsg.append("IO Error");
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errMsg.append("Malformed Media Error");
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errMsg.append("Unsupported Media Error");
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errMsg.append("Media Timed Out Error");
        }

        BibleApp.showMessage(null, errMsg.toString());

        // Any player error ends playback and shuts the service down.
        stopPlayback(true);
        // Returning true stops MediaPlayer from also calling onCompletion, which would move on to
        // the next chapter.
        return true; // error was handled

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Say that the player has started playing:
        this.mediaPlayer = mp;
        // The field is set to PLAYING before startPlayer runs; startPlayer then updates the
        // session to match.
        playbackState = PlaybackStateCompat.STATE_PLAYING;
        isPrepared = true;
        // This broadcast has isLoaded true and isPlaying false, because start has not been called
        // yet.
        sendProgressUpdate();
        // Start to playback.
        startPlayer();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)  {

        // Cleared on every command, so only an intent carrying both extras supplies a track for
        // the headset receiver and startPlaybackWithReceivers.
        requestedTrack = null;

        // A null intent or a missing action is passed straight to the base class.
        if (intent == null || intent.getAction() == null)
            return super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();

        // Both extras are required; the defaults apply only if an extra is present with an
        // unreadable type.
        if (intent.hasExtra("bookId") && intent.hasExtra("chapterId")) {
            bookId = intent.getIntExtra("bookId", 43);
            chapterId = intent.getIntExtra("chapterId", 3);

            requestedTrack = new AudioItem(bookId, chapterId);
        }

        // Delegate MEDIA_BUTTON_KEY events to MediaSessionCompat
        if (mediaSession != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            if (intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                mediaSession.getController().dispatchMediaButtonEvent(keyEvent);
            }
        }

        // Play, pause, next, previous, seek and stop are not handled here; they go through the
        // transport controls to the session callback.
        switch (action) {

            case "com.fenrelix.TigrignaBible.ACTION_PREVIOUS": {
                transportControls.skipToPrevious();
                break;
            }

            case "com.fenrelix.TigrignaBible.ACTION_PLAY": {

                transportControls.play();
                break;
            }

            case "com.fenrelix.TigrignaBible.ACTION_PAUSE": {
               transportControls.pause();
                break;
            }

            case "com.fenrelix.TigrignaBible.ACTION_NEXT": {
                transportControls.skipToNext();
                break;
            }

            case "com.fenrelix.TigrignaBible.ACTION_SET_PROGRESS": {
                int progress = intent.getIntExtra("progress", 0);
                // seekTo takes a position in milliseconds; a missing extra seeks to 0.
                transportControls.seekTo(progress);
                break;
            }

            case "com.fenrelix.TigrignaBible.ACTION_LOAD": {

                AudioItem track = currentTrack;
                // Creates and configures the player only once. When one already exists, only a
                // progress broadcast is sent so the UI can sync.
                isPlayerConfigured = true;

                if (track != null && !track.equals(currentTrack)) {
                    currentTrack = track;
                }

                if (mediaPlayer != null) {
                    sendProgressUpdate();
                    break;
                }

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                // The reset puts the new player in the idle state before its attributes are set
                // and any data source is added.
                mediaPlayer.reset();
                configureAudioAttributes();
                break;
            }

            case "com.fenrelix.TigrignaBible.ACTION_STOP":
            case "com.fenrelix.TigrignaBible.ACTION_RELEASE": {
                transportControls.stop();
                break;
            }
        }

        // Returns the base class's restart mode for every handled command.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stop the service when the app's task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Ends the started state when the task is swiped away; onDestroy then does the clean-up
        // once nothing is bound.
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Clean up the media session resources
        if (mediaSession != null) {
            // The controller is cleared with the session, because updateNotification and
            // updateState read it.
            mediaController = null;
            mediaSession.release();
            mediaSession = null;
        }

        // Cancel the shown notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1061);

        return super.onUnbind(intent);
    }

    public final void loadTrack(AudioItem audioItem) {

        // Stays STOPPED until prepareFromZip moves it to CONNECTING, or until a failure shuts the
        // service down.
        playbackState = PlaybackStateCompat.STATE_STOPPED;

        stopPlayback(false);

        // Create or reset the player to load the audio file
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            mediaPlayer.reset();
        }

        configureAudioAttributes();

        // Load audio file based on the source of the file
        currentTrack = audioItem;
        // audioItem must be non-null, since it is dereferenced here; playTrack and onCompletion
        // both pass non-null items.
        bookId = audioItem.getBookId();
        chapterId = currentTrack.chapter;

        boolean success = false;

        if (audioSource == 1) {

            // Audio from the bundled resource file
            try {
                // Reads from the app's expansion zip at the fixed version numbers passed here; an
                // IOException leaves success false.
                success = prepareFromZip(APKExpansionSupport.getAPKExpansionZipFile(this, 357, 0));
            } catch (IOException e) {
                // Do nothing
            }

            // Every failure calls stopPlayback(true), which releases the player and stops the
            // service.
            if (! success) {
                BibleApp.showMessage(null, "Failed to find audio file");
                stopPlayback(true);
            }

        } else {

            String audioFilePath = null;

            if (audioItem != null) {

                String fileName = AudioItem.zipFileName(audioItem.getBookId());
                audioFilePath = Settings.getInstance().getAudioPath()+ fileName;

                try {

                    // A missing book zip, or any error while checking for it, stops playback
                    // without a message.
                    if (!(new File(audioFilePath)).exists())
                        audioFilePath = null;

                } catch (Exception e) {
                    audioFilePath = null;
                }
            }

            if (audioFilePath == null) {
                stopPlayback(true);
            } else {

                try {
                    // Opens the book's own zip as the only file in the resource set.
                    success = prepareFromZip(APKExpansionSupport.getResourceZipFile(new String[]{audioFilePath}));
                } catch (IOException e) {
                    // Do nothing
                }

                if (! success) {
                    BibleApp.showMessage(null, "Failed to find audio file");
                    stopPlayback(true);
                }
            }
        }

        // Every failure above has shut the service down, and nothing is loaded.
        if (! success)
            return;

        // ACTION_PLAY is broadcast while the track is only preparing; audio actually starts in
        // onPrepared.
        playbackState = PlaybackStateCompat.STATE_CONNECTING;
        sendActionBroadcast("com.fenrelix.TigrignaBible.ACTION_PLAY");
    }

    public final void releasePlayer(boolean shutdownService) {

        // The final progress broadcast is sent before the player is released, because
        // sendProgressUpdate does nothing once mediaPlayer is null.
        cancelProgressUpdates();
        sendProgressUpdate();

        //Stop the foreground activity and remove the notification
        if (shutdownService && mediaPlayer != null) {
            // With shutdownService true and a player present, it leaves the foreground and removes
            // the notification, frees the player and stops the service; with false only the
            // progress steps run.
            stopForeground(true);

            // Release the mediaPlayer resources
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlayerConfigured = false;

            //Clean the notification Item
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.cancel(1061);

            stopSelf();
        }
    }

    /**
     * Stop playback and clear up resources
     */
    public final void stopPlayback(boolean shutdownService) {

        // Returns unless the state is PLAYING or PAUSED or a shutdown is requested. For example,
        // CONNECTING with false returns here with nothing changed.
        if (playbackState != PlaybackStateCompat.STATE_PLAYING &&
                playbackState != PlaybackStateCompat.STATE_PAUSED &&
                !shutdownService) {
            return;
        }

        playbackState = PlaybackStateCompat.STATE_STOPPED;

        // Abandon audio-focus
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Focus is abandoned only while held. On O+ the cached request object is reused; if
        // abandoning fails, audioFocus stays Focused.
        if (audioManager != null && audioFocus == AudioFocusState.Focused) {

            boolean success = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                AudioFocusRequest focusReq = buildAudioFocusRequest();
                if (focusReq != null) {
                    int result = audioManager.abandonAudioFocusRequest(focusReq);
                    success = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                }

            } else {

                int result = -1;
                try {
                    result = audioManager.abandonAudioFocus(sInstance);
                } catch (Exception e) {
                    // Do nothing
                }

                success = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            }

            if (success) {
                audioFocus = AudioFocusState.NoFocusNoDuck;
            }
        }

        // Unregister the noisy-audio receiver
        try {
            unregisterReceiver(noisyReceiver);
            isNoisyReceiverRegistered = false;
        } catch (Exception e) {
            isNoisyReceiverRegistered = false;
        }

        // Unregister the headset receiver
        try {
            unregisterReceiver(headsetReceiver);
            isHeadsetReceiverRegistered = false;
        } catch (Exception e) {
            isHeadsetReceiverRegistered = false;
        }

        // Pausing first stops audio at once, before releasePlayer resets and frees the player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        //Clean the notification Item
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Cancelled here as well, because releasePlayer removes the notification only when a
        // player exists.
        notificationManager.cancel(1061);

        // With true this releases and nulls any existing player, so the service always ends with
        // no player.
        releasePlayer(true);

        // releasePlayer calls stopSelf only when a player existed, so this call stops the service
        // in every case.
        stopSelf();
        sendActionBroadcast("com.fenrelix.TigrignaBible.ACTION_STOP");

        // Disable the End MediaSession
        if (mediaSession != null)
            mediaSession.setActive(false);

        isShutDown = true;
    }

    /**
     * Request audio focus for playback.
     *
     * @return true when audio focus is held
     */
    public final boolean requestAudioFocus() {

        // Request audio focus for playback
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Focus already held, or no AudioManager, counts as granted without a new request.
        if (audioManager == null || audioFocus == AudioFocusState.Focused)
            return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioFocusRequest focusReq = buildAudioFocusRequest();
            if (focusReq == null)
                return false;

            int result = audioManager.requestAudioFocus(focusReq);

            synchronized (focusLock) {
                // FAILED and DELAYED both return false, but DELAYED sets pausedForTransientLoss so
                // the later AUDIOFOCUS_GAIN callback starts the player.
                if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    return false;
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                    audioFocus = AudioFocusState.Focused;
                } else {
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                        pausedForTransientLoss = true;
                    }
                    return false;
                }
            }

            return true;
        }

        // Before O the older stream-based request is used; -1 stands for a request that threw, and
        // it is treated as a refusal.
        int result = -1;
        try {
            result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            // Do nothing
        }

        // Update the focus variable
        if (result != -1 &&
                result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            audioFocus = AudioFocusState.Focused;
        else
            return false;

        return true;
    }

    public final void sendProgressUpdate() {

        // Without a player there is no state to report, so nothing is sent.
        if (mediaPlayer == null)
            return;

        Intent intent = new Intent("com.fenrelix.TigrignaBible.ACTION_UPDATE_PROGRESS");
        intent.putExtra("command", "UPDATE_VIEW");
        // Receivers get isLoaded from isPrepared and isPlaying from the player, under the
        // UPDATE_VIEW command.
        intent.putExtra("isLoaded", isPrepared);
        intent.putExtra("isPlaying", mediaPlayer.isPlaying());

        localBroadcastManager.sendBroadcast(intent);
    }

    public class LocalBinder extends Binder {
    }

    /**
     * PLAYING and PAUSED get the full media notification. Other states on O+ get a placeholder
     * foreground notification with no actions; below O nothing is posted.
     */
    public void updateState(PlaybackState playbackState) {


        if (playbackState == PlaybackState.PAUSED || playbackState == PlaybackState.PLAYING) {
            updateNotification(playbackState);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String title = getString(R.string.app_name);

        // The channel is created only in updateNotification, so this notification needs that
        // method to have run at least once.
        String CHANNEL_ID = "com.fenrelix.TigrignaBible.CHANNEL";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.icon_transparent);
            builder.setShowWhen(false);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Needs mediaController, which onUnbind clears.
            builder.setContentIntent(mediaController.getSessionActivity());

            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentTitle(title + ": Audio Player");
            builder.setContentText("Please wait...");

        // Build notification to display
        Notification notification = builder.build();
        NotificationManagerCompat nMgr = NotificationManagerCompat.from(this);
        nMgr.notify(1061, notification);

        // Put into foreground mode
        startForeground(1061, notification);
    }

    public final void cancelProgressUpdates() {

        // Removes any pending tick, then clears both static fields so a later call is a no-op
        // until startPlayer posts again.
        if (sHandler != null && sProgressRunnable != null) {
            sHandler.removeCallbacks(sProgressRunnable);
        }

        sHandler = null;
        sProgressRunnable = null;
    }
}
