/*
 * Drives the audio reader end to end under Robolectric. Tests start the reader, then either write
 * a book's zip into the audio folder or serve one over a local HTTP server, and tap the toolbar's
 * audio action. They then poll with run, which on each step also plays the system's part for
 * MediaPlaybackService through system and route. The @Before hook records the first 13 bytes
 * MediaPlayer is handed, so played lists which zip entry each track came from, and it gives every
 * media source a 60-second length. The service controller, its start ids and the server are
 * per-test state, and the @After hook stops the server and its threads.
 */
package com.fenrelix.Bible.AudioPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.media.session.MediaButtonReceiver;

import app.audio.AudioItem;
import app.bible.load.ContentFragment;
import app.bible.load.MediaPlayerFragment;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.Bible.Phone;
import com.fenrelix.TigrignaBible.R;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Audio Bible: download, player dialog and playback service; Robolectric's media shadows are the device. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Null until serve is called; tests that never serve leave it null, which stopServer checks.
     */
    HttpServer server;
    /**
     * Runs the server's handlers. shutdownNow interrupts a handler sleeping in serve, which then
     * returns without sending the second half.
     */
    final ExecutorService downloads = Executors.newCachedThreadPool();
    /**
     * Set by system when the first start intent arrives and cleared by destroy; null means no
     * service is running.
     */
    ServiceController<MediaPlaybackService> service;
    /**
     * Incremented for every start command, so each one carries a new id, as successive starts from
     * the system do.
     */
    int startId;
    /** The entries MediaPlayer was given, read at the offset the service hands it. */
    final List<String> played = new ArrayList<>();

    @Before
    public void device() {
        // A static field outlives each test's application, so it is reset here before anything
        // starts a service.
        MediaPlaybackService.sInstance = null;
        // The 13 bytes read match the length of one entry's data: "mp3 " plus a name like
        // 40_01.mp3 is 4 + 9 = 13 characters. So played gets exactly the entry the offset points
        // at, and the returned string becomes the data source's key.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            ByteBuffer head = ByteBuffer.allocate(13);
            try {
                new FileInputStream(fd).getChannel().read(head, offset);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            played.add(new String(head.array()));
            return fd + "@" + offset;
        });
        // Every source reports a 60000 ms duration and a 10 ms preparation delay, so a track
        // finishes after a minute of looper time; tests idle 61 s to reach the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        downloads.shutdownNow();
    }

    /** A book's zip of STORED entries, each holding "mp3 " + its name. */
    static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : entries) {
                // Each entry's data names itself; for example, entry 40_02.mp3 holds "mp3
                // 40_02.mp3".
                byte[] data = ("mp3 " + name).getBytes();
                ZipEntry entry = new ZipEntry(name);
                CRC32 crc = new CRC32();
                crc.update(data);
                // STORED entries need their size and CRC set before putNextEntry, or
                // ZipOutputStream rejects them. Stored data also sits uncompressed at one offset
                // in the file, which is what the descriptor transform reads.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(data);
            }
        }
        return bytes.toByteArray();
    }

    static File audioFile(String name) {
        // The name is appended to the audio path string as is, with no separator added.
        return new File(Settings.getInstance().getAudioPath() + name);
    }

    /** Serves body on audio_url's port: half at once, the rest after delayMs (a minute if negative). */
    void serve(byte[] body, long delayMs) throws Exception {
        // Fixed loopback port 8765; each test here calls serve at most once, and the server is
        // stopped after it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.setExecutor(downloads);
        server.createContext("/", exchange -> {
            // The declared length is the whole body, so while the handler sleeps the client sees a
            // partial download rather than the end of the stream.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Flushing the first half lets the progress bar rise above 0 before the sleep. For
                // example, a 300-byte body goes out as 150 bytes, then 150; a 301-byte body as
                // 150, then 151.
                out.write(body, 0, body.length / 2);
                out.flush();
                // A negative delay means a minute, longer than run's 30 s limit, so the download
                // stays incomplete until it is stopped.
                Thread.sleep(delayMs < 0 ? 60000 : delayMs);
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException e) {
                // Interrupted by shutdownNow: the response closes without its second half.
                return;
            }
        });
        server.start();
    }

    static MainActivity startReader() {
        Phone.newProcess();
        // Storage write permission is granted before Phone.start, so it is already held when the
        // reader starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Phone.start();
    }

    static void tapAudio(MainActivity main) {
        // Fragments are found by their class name used as tag. The audio item goes straight to the
        // fragment's onOptionsItemSelected, without the activity's menu dispatch.
        ContentFragment content = (ContentFragment) main.getSupportFragmentManager().findFragmentByTag(ContentFragment.class.getName());
        Toolbar toolbar = main.findViewById(R.id.top_toolbar);
        content.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_audio));
    }

    /** The system's part: creates the service, hands it the started intents, ends it when stopped. */
    void system() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // Started intents are drained before stopped ones, because the || polls the stopped queue
        // only once no started intent is left. A stop then destroys the service; for example, a
        // start followed by a stop request yields one startCommand and one destroy.
        while ((intent = app.getNextStartedService()) != null || app.getNextStoppedService() != null) {
            if (intent == null) {
                destroy();
                continue;
            }
            // The first start creates the service and reroutes its media session before the intent
            // is delivered, so controller calls made while handling it already reach the session's
            // callback.
            if (service == null) route((service = Robolectric.buildService(MediaPlaybackService.class).create()).get());
            // Mirrors onStartCommand with flags 0 and a new start id.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // A service that called stopSelf is destroyed here, as the system would do after its last
        // start.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) destroy();
    }

    void destroy() {
        if (service != null) service.destroy();
        // Null afterwards, so the next started intent creates a new service.
        service = null;
    }

    /** The system's media session service: hands the controller's calls on to the session's callback. */
    static void route(MediaPlaybackService s) {
        // The controller's binder field is swapped for a proxy, so its calls go to the session's
        // callback stub mCbStub. The original binder still receives any call the proxy cannot
        // match.
        Object controller = s.mediaSession.getController().getMediaController();
        ISessionCallback session = ReflectionHelpers.getField(s.mediaSession.getMediaSession(), "mCbStub");
        Object system = ReflectionHelpers.getField(controller, "mSessionBinder");
        int uid = android.os.Process.myUid();
        ReflectionHelpers.setField(controller, "mSessionBinder", Proxy.newProxyInstance(AudioTest.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
            // A media button becomes an ACTION_MEDIA_BUTTON intent carrying the key event, with
            // pid 0 and this process's uid, and the call reports true.
            if (method.getName().equals("sendMediaButton")) {
                session.onMediaButton((String) args[0], 0, uid,
                        new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]), 0, null);
                return true;
            }
            for (Method target : ISessionCallback.class.getMethods()) {
                // A callback method is matched by name ("on" plus the controller method's name,
                // ignoring case) and by taking two more parameters than the call. The first
                // argument is kept, then pid 0 and the uid, then the rest; for example, a
                // one-argument call named pause would map to a three-parameter onPause(pkg, 0,
                // uid). Calls with no arguments arrive with null args and skip the loop.
                if (args != null && target.getName().equalsIgnoreCase("on" + method.getName()) && target.getParameterCount() == args.length + 2) {
                    Object[] all = new Object[args.length + 2];
                    all[0] = args[0];
                    all[1] = 0;
                    all[2] = uid;
                    System.arraycopy(args, 1, all, 3, args.length - 1);
                    return target.invoke(session, all);
                }
            }
            // Anything unmatched goes to the original binder.
            return method.invoke(system, args);
        }));
    }

    boolean run(BooleanSupplier condition) {
        // Each poll first lets system deliver pending service starts and stops, so the condition
        // sees the service they produce. After 30000 ms it gives up and returns false, which the
        // tests assert against.
        return Phone.runUntil(() -> {
            system();
            return condition.getAsBoolean();
        }, 30000);
    }

    MediaPlaybackService svc() {
        return service == null ? null : service.get();
    }

    boolean playing() {
        // False, not an exception, while there is no service or no player yet.
        return svc() != null && svc().mediaPlayer != null && svc().mediaPlayer.isPlaying();
    }

    String last() {
        // The most recently recorded entry; throws if nothing has played yet.
        return played.get(played.size() - 1);
    }

    static MediaPlayerFragment player(MainActivity main) {
        return (MediaPlayerFragment) main.getSupportFragmentManager().findFragmentByTag(MediaPlayerFragment.class.getName());
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** The reader at Matthew 1, 40.zip downloaded with these entries, its audio playing in the player dialog. */
    MainActivity playMatthew(String... entries) throws Exception {
        MainActivity main = startReader();
        // The zip is written before the tap, so the audio action finds the book already on disk
        // and plays without a download.
        Files.write(audioFile("40.zip").toPath(), zip(entries));
        tapAudio(main);
        assertTrue(run(() -> player(main) != null && playing()));
        return main;
    }

    static Notification notification() {
        Context app = RuntimeEnvironment.getApplication();
        // Looks up the notification posted with id 1061; null if none is posted under it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1061);
    }

    @Test
    public void download() throws Exception {
        byte[] body = zip("40_01.mp3", "40_02.mp3");
        // The second half arrives 2 s after the first, so the overlay can be checked and hidden
        // while the download is still running.
        serve(body, 2000);
        MainActivity main = startReader();
        tapAudio(main);
        View overlay = main.findViewById(R.id.audio_download_container);
        ProgressBar progress = main.findViewById(R.id.zip_download_progress);
        assertTrue(run(() -> progress.getProgress() > 0));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Downloading audio: Matthew 1", text(main.findViewById(R.id.audio_book_title)));
        // Hiding the overlay leaves the download running: downloading stays true until the zip is
        // complete and playback starts.
        main.findViewById(R.id.hide_view_button).performClick();
        assertTrue(run(() -> overlay.getVisibility() == View.GONE));
        assertTrue(main.downloading);
        assertTrue(run(() -> player(main) != null && playing()));
        assertFalse(main.downloading);
        // The saved zip equals the served bytes exactly, and only its first chapter has played.
        assertArrayEquals(body, Files.readAllBytes(audioFile("40.zip").toPath()));
        assertEquals(List.of("mp3 40_01.mp3"), played);
    }

    @Test
    public void downloadErrorAndStop() throws Exception {
        // No server is listening yet, so the first tap ends in a connection error shown in a
        // snackbar, with the overlay hidden again.
        MainActivity main = startReader();
        View overlay = main.findViewById(R.id.audio_download_container);
        tapAudio(main);
        assertTrue(run(() -> main.findViewById(R.id.snackbar_text) != null));
        assertEquals("Audio download Connection refused", text(main.findViewById(R.id.snackbar_text)));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(main.downloading);

        // This server holds back its second half for a minute, which keeps the download in
        // progress for the stop button.
        serve(zip("40_01.mp3"), -1);
        tapAudio(main);
        ProgressBar progress = main.findViewById(R.id.zip_download_progress);
        assertTrue(run(() -> progress.getProgress() > 0));
        main.findViewById(R.id.stop_download_button).performClick();
        assertTrue(run(() -> overlay.getVisibility() == View.GONE));
        assertFalse(main.downloading);
        // Waits one second with a condition that is never met, then lets system handle any last
        // start or stop. Only then does it check that stopping the download opened no player and
        // left no service.
        Phone.runUntil(() -> false, 1000);
        system();
        assertNull(player(main));
        assertNull(service);
    }

    @Test
    public void playerDialog() throws Exception {
        Phone.newProcess();
        Files.write(audioFile("01.zip").toPath(), zip("01_01.mp3"));
        // The storage holding the downloads is nearly full (5 MB free), the system partition is not.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 512000, 512000, 512000);
        // With ShadowStatFs's default 4096-byte blocks, 1280 blocks are 1280 × 4096 = 5,242,880
        // bytes, the 5 MB above; 512000 blocks are 2,097,152,000 bytes.
        ShadowStatFs.registerStats(Settings.getInstance().getAudioPath(), 1280, 1280, 1280);
        MainActivity main = playMatthew("40_01.mp3", "40_02.mp3", "40_03.mp3");
        MediaPlayerFragment dialog = player(main);
        // Waits until the time label moves off 0:00, so the player is really advancing before the
        // status is checked.
        assertTrue(run(() -> !text(dialog.currentTimeView).equals("0:00")));
        assertEquals("Playing", text(dialog.statusView));
        assertEquals("Mat 1 (ማቴ)", text(dialog.subtitleView));
        assertEquals(View.VISIBLE, dialog.pauseButton.getVisibility());

        dialog.pauseButton.performClick();
        assertTrue(run(() -> !playing() && dialog.playButton.getVisibility() == View.VISIBLE));
        assertEquals("Paused", text(dialog.statusView));
        dialog.playButton.performClick();
        assertTrue(run(() -> playing() && text(dialog.statusView).equals("Playing")));

        // Next and previous each start another entry of the same zip, which shows up as a new
        // value in played.
        dialog.getView().findViewById(R.id.nextMediaButton).performClick();
        assertTrue(run(() -> text(dialog.subtitleView).equals("Mat 2 (ማቴ)") && playing()));
        assertEquals("mp3 40_02.mp3", last());
        dialog.getView().findViewById(R.id.prevMediaButton).performClick();
        assertTrue(run(() -> text(dialog.subtitleView).equals("Mat 1 (ማቴ)") && playing()));
        assertEquals("mp3 40_01.mp3", last());

        // The seek bar's listener is driven by hand. Progress 50 is expected to land at 30000 ms
        // or later, half of the 60000 ms every track reports.
        dialog.progressSeekBar.setProgress(50);
        dialog.onStopTrackingTouch(dialog.progressSeekBar);
        assertTrue(run(() -> svc().mediaPlayer.getCurrentPosition() >= 30000));

        // Old downloads: other books' zips go, the playing book's stays.
        assertTrue(run(() -> dialog.clearOldFilesButton.getVisibility() == View.VISIBLE));
        // The button opens a confirmation dialog, and its positive button runs the clean-up.
        dialog.clearOldFilesButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run(() -> dialog.cleanupDone));
        assertFalse(audioFile("01.zip").exists());
        assertTrue(audioFile("40.zip").exists());
        assertEquals(View.GONE, dialog.clearOldFilesButton.getVisibility());

        // Closed while playing, opened again on another chapter: that chapter plays next.
        int n = played.size();
        // n is how many entries had played before, so played.get(n) is the first one after
        // reopening. The two next taps move the reader from Matthew 1 to Matthew 3.
        dialog.getView().findViewById(R.id.close_win_button).performClick();
        main.nextButton.performClick();
        main.nextButton.performClick();
        tapAudio(main);
        // player(main) != dialog ensures the checks apply to a new dialog, not the closed one.
        assertTrue(run(() -> player(main) != null && player(main) != dialog && played.size() > n && playing()));
        assertEquals("mp3 40_03.mp3", played.get(n));

        player(main).getView().findViewById(R.id.stopMediaButton).performClick();
        assertTrue(run(() -> player(main) == null && service == null));
        // Stopping also leaves no receiver registered for screen-off broadcasts.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void playbackService() throws Exception {
        MainActivity main = playMatthew("40_01.mp3", "40_02.mp3");
        MediaPlaybackService s = svc();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, s.mediaSession.getController().getPlaybackState().getState());
        Notification shown = notification();
        assertEquals("Matthew  1", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Four actions, with play/pause at index 1; its title switches between Pause and Play.
        assertEquals(4, shown.actions.length);
        assertEquals("Pause", shown.actions[1].title.toString());

        // Sends the notification's own pending intent, as tapping the action would.
        shown.actions[1].actionIntent.send();
        assertTrue(run(() -> !playing() && notification().actions[1].title.toString().equals("Play")));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, s.mediaSession.getController().getPlaybackState().getState());
        KeyEvent play = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        // A play key delivered through MediaButtonReceiver resumes playback.
        new MediaButtonReceiver().onReceive(main, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, play));
        assertTrue(run(this::playing));

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the service's last focus request is called directly to stand for focus
        // being taken and given back.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(run(() -> !playing()));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(run(this::playing));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // A duck lowers the volume to 0.2 without pausing, and regaining focus restores 1.
        assertEquals(0.2f, shadowOf(s.mediaPlayer).getLeftVolume(), 0.01);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(s.mediaPlayer).getLeftVolume(), 0.01);

        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses and idle resumes; a later block shows idle does not resume a
        // player that was already paused.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0123");
        assertTrue(run(() -> !playing()));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(run(this::playing));

        // 61 s of looper time passes the 60000 ms track, so completion moves on to chapter 2, and
        // the notification and the dialog both follow.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(run(() -> playing() && s.currentTrack.chapter == 2));
        assertEquals("mp3 40_02.mp3", last());
        assertEquals("Matthew  2", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Pause", notification().actions[1].title.toString());
        assertEquals("Mat 2 (ማቴ)", text(player(main).subtitleView));

        // A becoming-noisy broadcast (such as headphones being unplugged) pauses playback and
        // flips the action back to Play.
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(run(() -> !playing() && notification().actions[1].title.toString().equals("Play")));

        // Paused, it stays paused through another app's duck and a call.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(playing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0123");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse(playing());

        // Unbound, the started service plays on, and a call still pauses it.
        new MediaButtonReceiver().onReceive(main, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, play));
        assertTrue(run(this::playing));
        // Leaves the service started but with no bound client.
        service.bind().unbind();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0123");
        // No run here: the pause is checked right after the call state changes.
        assertFalse(playing());
    }

    @Test
    public void lastChapterEnds() throws Exception {
        Phone.newProcess();
        // Stores Revelation 22 as the reading position, written before the reader starts so it
        // opens there. That is book 66, chapter 22, the last row of BookLoader's table, and commit
        // writes it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("Userdata", 0).edit().putInt("bookId", 66).putInt("chapterId", 22).commit();
        Files.write(audioFile("66.zip").toPath(), zip("66_22.mp3"));
        MainActivity main = startReader();
        tapAudio(main);
        assertTrue(run(() -> player(main) != null && playing()));
        MediaPlayerFragment dialog = player(main);
        assertTrue(run(() -> text(dialog.statusView).equals("Playing")));
        // When the track ends there is no next chapter, so the service ends and the dialog closes,
        // its last status reading Paused.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(run(() -> service == null && player(main) == null));
        assertEquals("Paused", text(dialog.statusView));
    }

    @Test
    public void expansionFile() throws Exception {
        // The Play expansion file: a zip of 733,600,000+ bytes, its entries first and its directory at the end.
        BibleApp app = (BibleApp) RuntimeEnvironment.getApplication();
        byte[] zip = zip("40_01.mp3");
        ByteBuffer end = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // In a zip without a comment, the end record is the last 22 bytes, and the central
        // directory's start offset is the 4-byte little-endian field 6 bytes from the end.
        int directory = end.getInt(zip.length - 6);
        // Rewritten to 733600000 so the directory is looked for where the file will hold it.
        end.putInt(zip.length - 6, 733600000);
        ShadowEnvironment.addExternalDir("card");
        app.getObbDir().mkdirs();
        // The entries go at offset 0 and the directory at 733600000, and the bytes in between are
        // never written. The file is therefore 733,600,000 bytes plus the directory's length.
        try (RandomAccessFile obb = new RandomAccessFile(new File(app.getObbDir(), "main.357." + app.getPackageName() + ".obb"), "rw")) {
            obb.write(zip, 0, directory);
            obb.seek(733600000);
            obb.write(zip, directory, zip.length - directory);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.obbCheckPending = true;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startReader();
        tapAudio(main);
        assertTrue(run(() -> player(main) != null && playing()));
        assertEquals(List.of("mp3 40_01.mp3"), played);
        // Played from the expansion file, so no 40.zip was downloaded.
        assertFalse(audioFile("40.zip").exists());
    }

    @Test
    public void zipNamesAndTrackOrder() {
        Phone.newProcess();
        int[] books = {1, 9, 10, 31, 37, 38, 52, 57, 58, 59, 65, 66};
        // Paired with books by position. Some books share one zip named after two book numbers:
        // books 31 and 37 both map to 3137.zip, and 52 and 57 to 5257.zip.
        String[] zips = {"01", "09", "10", "3137", "3137", "38", "5257", "5257", "58", "5965", "5965", "66"};
        for (int i = 0; i < books.length; i++) assertEquals(zips[i] + ".zip", AudioItem.zipFileName(books[i]));

        // next crosses into the following book at a book's end: Genesis has 50 chapters in
        // BookLoader, so (1, 50) is followed by 02_01.mp3, and (66, 22) has no next.
        assertEquals("01_02.mp3", AudioItem.next(new AudioItem(1, 1)).path);
        assertEquals("02_01.mp3", AudioItem.next(new AudioItem(1, 50)).path);
        assertEquals("66_22.mp3", AudioItem.next(new AudioItem(66, 21)).path);
        assertNull(AudioItem.next(new AudioItem(66, 22)));
        // Book 0 yields 43_05.mp3, and chapter 29 of book 40, past its 28 chapters, yields
        // 40_01.mp3.
        assertEquals("43_05.mp3", new AudioItem(0, 5).path);
        assertEquals("40_01.mp3", new AudioItem(40, 29).path);
    }

    @Test
    public void skipAcrossBooksAndMissingAudio() throws Exception {
        Phone.newProcess();
        // 39_04.mp3 is the last chapter of book 39, which has 4 chapters in BookLoader, so
        // previous from Matthew 1 lands there.
        Files.write(audioFile("39.zip").toPath(), zip("39_04.mp3"));
        MainActivity main = playMatthew("40_01.mp3");
        View previous = player(main).getView().findViewById(R.id.prevMediaButton);
        // Past a quarter of the chapter, previous starts it again.
        shadowOf(svc().mediaPlayer).setCurrentPosition(30000);
        previous.performClick();
        assertTrue(run(() -> svc().mediaPlayer.getCurrentPosition() < 5000 && playing()));
        assertEquals(1, played.size());
        // Now near the start of the chapter, previous moves to the prior book's last chapter.
        previous.performClick();
        assertTrue(run(() -> played.size() == 2 && playing()));
        assertEquals("mp3 39_04.mp3", last());
        player(main).getView().findViewById(R.id.nextMediaButton).performClick();
        assertTrue(run(() -> played.size() == 3 && playing()));
        assertEquals("mp3 40_01.mp3", last());

        // Chapter 2 is not in the zip: a message, and the service ends with chapter 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The track ends after 61 s, and the next chapter, 40_02.mp3, is not an entry of this zip.
        assertTrue(run(() -> service == null && player(main) == null));
        assertTrue(ShadowToast.showedToast("There is a problem with this audio file. Please let the developer know: Matthew chapter 2"));
    }
}
