package app.bible.load;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

import com.fenrelix.Bible.AudioPlayer.MediaPlaybackService;
import com.fenrelix.Bible.MainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Task to start audio playback and check whether the audio cache should be cleaned up.
 */
public final class PlaybackStarter implements Runnable {
	/**
	 * Holds the fragment whose audioSource, controller and cache fields this task reads and
	 * writes.
	 */
	public final MediaPlayerFragment fragment;

	public PlaybackStarter(MediaPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// audioSource 1 counts as offline: no cache check is made and cleanup stays false.
		boolean offline = fragment.audioSource == 1;
		boolean cleanup = false;

		//start the service if not already running
		MediaPlaybackService service = MediaPlaybackService.sInstance;
		// The load request is sent only when there is no service instance or its player is not
		// configured yet; the play request below is sent either way.
		if (service == null || !service.isPlayerConfigured) {
			Activity activity = fragment.getActivity();
			if (activity != null) {
				Intent svc = new Intent(activity, MediaPlaybackService.class);
				svc.setAction("com.fenrelix.TigrignaBible.ACTION_LOAD");
				// The controller is fetched lazily; if it is still null the intents carry no
				// bookId or chapterId extras.
				if (fragment.controller == null) {
					fragment.controller = fragment.getController();
				}
				if (fragment.controller != null) {
					svc.putExtra("bookId", fragment.controller.getBookId());
					svc.putExtra("chapterId", fragment.controller.chapterId);
				}
				// loadStarted is set only when a load request is actually sent.
				fragment.loadStarted = true;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					//requires OREO
					ContextCompat.startForegroundService(activity, svc);
				}
				else activity.startService(svc);
			}
		}

		//start playback
		Activity activity = (MainActivity) fragment.getActivity();
		if (activity != null) {
			Intent svc = new Intent(activity, MediaPlaybackService.class);
			svc.setAction("com.fenrelix.TigrignaBible.ACTION_PLAY");
			if (fragment.controller == null) {
				fragment.controller = fragment.getController();
			}
			if (fragment.controller != null) {
				svc.putExtra("bookId", fragment.controller.getBookId());
				svc.putExtra("chapterId", fragment.controller.chapterId);
			}

			// Only on API 26 and above is the running instance, if any, marked PLAYING here; below
			// 26 this code leaves its state alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				//requires OREO
				ContextCompat.startForegroundService(activity, svc);
				//reset current playback state
				MediaPlaybackService current = MediaPlaybackService.sInstance;
				if (current != null) {
					current.updateState(MediaPlaybackService.PlaybackState.PLAYING);
				}
			}
			else activity.startService(svc);

			fragment.startProgressUpdates();
		}

		//see if we should clean up the cache
		if (!offline) {
			// free space of the storage that holds the audio cache
			StatFs stat = new StatFs(Settings.getInstance().getAudioPath());
			long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
			// Whole megabytes, rounded down: 2,147,483,648 available bytes give 2048.
			fragment.freeSpaceMegabytes = (int)(bytesAvailable / 1048576L); //in MB

			String cacheFolder = Settings.getInstance().getAudioPath();
			File[] files = new File(cacheFolder).listFiles();
			// A missing or unreadable folder gives null and an empty one a zero-length array; both
			// skip the cleanup check.
			if (files != null && files.length != 0) {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DAY_OF_YEAR, -14);
				// audioFileCount counts every listed entry, zip or not, and the check runs only
				// with two or more.
				if ((fragment.audioFileCount = files.length) > 1) {
					//count the cached archives and those older than two weeks
					long cacheSize = 0L;
					fragment.oldZipCount = 0;
					for (File file : files) {
						if (file.isFile() && file.getName().endsWith(".zip")) {
							Date fileTime = new Date(file.lastModified());
							if (fileTime.before(cal.getTime())) {
								fragment.oldZipCount++;
							}
							cacheSize += file.length();
						}
					}

					int fileCount = fragment.audioFileCount;
					cacheSize /= 1048576L; //in MB
					// Each file adds one megabyte: three zips totalling 150 MB give 153.
					cacheSize += fileCount;
					int available = fragment.freeSpaceMegabytes;

					// Limits tighten as free space drops: with 1000 MB or more only a cache of 250
					// MB or more triggers cleanup.
					if (available >= 1000) { //at least 1G free
						if (cacheSize >= 250L) {
							cleanup = true;
						}
					}
					else if (available >= 500) {
						if (cacheSize > 100 || fragment.oldZipCount >= 4 || fileCount >= 5) {
							cleanup = true;
						}
					}
					else { //less than half a gig free
						// The sum is at least 2 here, since cacheSize includes a file count above
						// one. Example: cache 19, free 81 gives 19, and the +1 lets 19% reach the
						// 20 limit.
						long percent = (cacheSize * 100) / (cacheSize + (long)available);
						if (fileCount >= 4 || ((percent + 1L) >= 20L) || fragment.oldZipCount >= 3) {
							cleanup = true;
						}
					}
				}
			}
		}

		// The offline and cleanup results are handed to the main handler, not applied here.
		ClearButtonVisibilityTask uiTask = new ClearButtonVisibilityTask(fragment, offline, cleanup);
		MainThreadReleaser.mainHandler.postDelayed(uiTask, 10L);
	}
}
