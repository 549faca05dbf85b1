/*
 * Bottom-docked dialog that controls audio in MediaPlaybackService. Buttons and the seek bar send
 * action intents to the service, as a foreground start on Android O and later, where most button
 * actions also set the service's state directly. From onResume to onPause a local broadcast
 * receiver handles play, pause, stop and completion actions and UPDATE_VIEW commands by restarting
 * progress updates, refreshing time labels and play/pause buttons, or dismissing. A second
 * receiver, registered on the application, only records screen off/on in screenState, which
 * onResume reads and then resets.
 */
package app.bible.load;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ReadingViewModel;
import app.audio.AudioItem;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

import com.fenrelix.Bible.AudioPlayer.MediaPlaybackService;
import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Media control panel
 */
public final class MediaPlayerFragment extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	public static final int DEFAULT_INDEX = 0;

	public ImageView playButton;
	public ImageView pauseButton;
	/**
	 * currentTrack is copied from the running service in onViewCreated.
	 */
	public TextView statusView;public TextView subtitleView;public AudioItem currentTrack;
	public ImageView clearOldFilesButton;

	public SeekBar progressSeekBar;
	public TextView currentTimeView;
	public TextView remainingTimeView;

	public BroadcastReceiver screenReceiver;
	public BroadcastReceiver updateReceiver;

	/**
	 * controller is the activity's view model, taken in onAttach or onViewCreated, or fetched
	 * lazily by getController.
	 */
	public int freeSpaceMegabytes;public int audioFileCount;public int oldZipCount;public ReadingViewModel controller = null;
	public Dialog progressDialog;public boolean cleanupDone;

	public int screenState = 0; // 1 = screen turned off, 2 = screen turned on, reset to 0 once handled
	/**
	 * audioSource comes from the "audioFileSource" setting; only the value 2 lets the
	 * clear-old-files button open its dialog. lastServiceState stays -1 until a service instance
	 * is seen.
	 */
	public int audioSource;public int lastServiceState = -1;
	/**
	 * While this is false, each onResume starts a new PlaybackStarter thread.
	 */
	public boolean loadStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				window.requestFeature(Window.FEATURE_NO_TITLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.media_player_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		statusView = rootView.findViewById(R.id.audio_status);
		subtitleView = rootView.findViewById(R.id.audio_subtitle);
		playButton = rootView.findViewById(R.id.playMediaButton);
		playButton.setOnClickListener(this);

		pauseButton = rootView.findViewById(R.id.pauseMediaButton);
		pauseButton.setOnClickListener(this);

		ImageView prevButton = rootView.findViewById(R.id.prevMediaButton);
		prevButton.setOnClickListener(this);
		ImageView nextButton = rootView.findViewById(R.id.nextMediaButton);
		nextButton.setOnClickListener(this);
		ImageView stopButton = rootView.findViewById(R.id.stopMediaButton);
		stopButton.setOnClickListener(this);
		ImageView closeWinButton = rootView.findViewById(R.id.close_win_button);
		closeWinButton.setOnClickListener(this);

		clearOldFilesButton = rootView.findViewById(R.id.clear_old_files);
		// The clear-old-files button starts hidden.
		clearOldFilesButton.setVisibility(View.GONE);
		clearOldFilesButton.setOnClickListener(this);
		progressSeekBar = rootView.findViewById(R.id.audioSeekBar);
		progressSeekBar.setOnSeekBarChangeListener(this);
		currentTimeView = rootView.findViewById(R.id.currentTime);
		remainingTimeView = rootView.findViewById(R.id.remainingTime);

		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// The animation style is written into the window's attributes object; onResume
				// later hands the window's attributes back through setAttributes.
				WindowManager.LayoutParams params = window.getAttributes();
				params.windowAnimations = R.style.DialogAnimation;
			}
		}
		audioSource = Settings.getInstance().getIntSetting("audioFileSource");

		MainActivity main = (MainActivity) getActivity();
		if (main != null) {this.controller = main.viewModel;
		}
		// When no service instance exists, currentTrack and lastServiceState keep their earlier
		// values (-1 for a fresh fragment).
		MediaPlaybackService service = MediaPlaybackService.sInstance;
		if (service != null) {
			currentTrack = service.currentTrack;this.lastServiceState = service.playbackState;
		}
		// Also called from onStart; the null check in registerScreenReceiver makes repeated calls
		// do nothing.
		registerScreenReceiver();
	}
	/**
	 * Exactly one of the play and pause buttons is visible: pause while playing, play otherwise,
	 * with the status text to match.
	 */
	public final void updatePlayState(boolean isPlaying) {
		if (isPlaying) {
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			statusView.setText(getString(R.string.audio_playing));
		} else {
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			statusView.setText(getString(R.string.audio_paused));
		}
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainActivity) {
			this.controller = ((MainActivity) context).viewModel;
		}
	}
	@Override
	public void onResume() {
		// The dialog is stretched to full width, sized to its content and pinned to the bottom of
		// the screen before super.onResume.
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.BOTTOM;
				window.setAttributes(params);
			}
		}
		super.onResume();
		MainActivity main = (MainActivity) getActivity();
		// Without an activity no receiver is registered and screenState is not reset.
		if (main == null) {
			return;
		}
		this.updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				MediaPlayerFragment fragment = MediaPlayerFragment.this;
				if (intent == null) {
					return;
				}
				// A missing or null command and a null action both become "", so the equals checks
				// below never see null.
				String command = intent.hasExtra("command") ? intent.getStringExtra("command") : "";
				if (command == null) {
					command = "";
				}
				// The UPDATE_VIEW command is checked first, whatever the broadcast's action.
				String action = intent.getAction() != null ? intent.getAction() : "";if (command.equals("UPDATE_VIEW")) {
					boolean isLoaded = intent.getBooleanExtra("isLoaded", false);
					if (isLoaded) {
						MediaPlaybackService service = MediaPlaybackService.sInstance;
						if (service != null) {
							MediaPlayer mediaPlayer = service.mediaPlayer;
							// Labels and the bar are updated only while the player is prepared and
							// actually playing.
							if (mediaPlayer != null && mediaPlayer.isPlaying() && service.isPrepared) {
								// Milliseconds become whole seconds. For position 75,400 ms and
								// duration 300,000 ms: current 75, total 300, remaining 225, shown
								// as "1:15" and "3:45", with progress (75/300)*100 = 25.
								int currentTime = mediaPlayer.getCurrentPosition() / 1000;
								int totalTime = mediaPlayer.getDuration() / 1000;
								String formattedCurrent = fragment.formatTime(currentTime);
								String formattedRemaining = fragment.formatTime(totalTime - currentTime);
								fragment.currentTimeView.setText(formattedCurrent);
								fragment.remainingTimeView.setText(formattedRemaining);
								// A duration under one second gives totalTime 0; the check avoids
								// dividing by zero.
								if (totalTime > 0) {
									fragment.progressSeekBar.setProgress((int) ((((double) currentTime) / ((double) totalTime)) * 100.0d));
								}
							}
						}
					}
				} else if (action.equals("com.fenrelix.TigrignaBible.ACTION_PAUSE")) {
					// Both pause and play restart the progress updates, which refresh the UI from
					// the service.
					fragment.startProgressUpdates();
				} else if (action.equals("com.fenrelix.TigrignaBible.ACTION_STOP")) {
					// An IllegalStateException from dismiss is swallowed, so the receiver never throws.
					try {
						fragment.dismiss();
					} catch (IllegalStateException ignored) {
					}
				} else if (action.equals("com.fenrelix.TigrignaBible.ACTION_PLAY")) {
					fragment.startProgressUpdates();
				} else if (action.equals("com.fenrelix.TigrignaBible.ACTION_ON_COMPLETE")) {
					fragment.updatePlayState(false);
				} else if (command.equals("com.fenrelix.TigrignaBible.ACTION_LOAD")) {
					Activity activity = fragment.getActivity();
					if (activity != null) {
						Intent loadIntent = new Intent(activity, MediaPlaybackService.class);
						loadIntent.setAction("com.fenrelix.TigrignaBible.ACTION_LOAD");
						// On Android O and later the service is started in the foreground, and an
						// existing instance is set to NONE.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							ContextCompat.startForegroundService(activity, loadIntent);
							MediaPlaybackService service = MediaPlaybackService.sInstance;
							if (service != null) {
								service.updateState(MediaPlaybackService.PlaybackState.NONE);
							}
						} else {
							activity.startService(loadIntent);
						}
					}
				}
			}
		};
		// Only these five actions are delivered, so a command extra is seen only on broadcasts
		// that carry one of them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenrelix.TigrignaBible.ACTION_PLAY");
		filter.addAction("com.fenrelix.TigrignaBible.ACTION_PAUSE");
		filter.addAction("com.fenrelix.TigrignaBible.ACTION_STOP");
		filter.addAction("com.fenrelix.TigrignaBible.ACTION_UPDATE_PROGRESS");
		filter.addAction("com.fenrelix.TigrignaBible.ACTION_ON_COMPLETE");
		// register the receiver with the local broadcast manager
		LocalBroadcastManager.getInstance(BibleApp.instance).registerReceiver(this.updateReceiver, filter);
		// The starter runs on its own thread, off the main thread.
		if (!this.loadStarted) {
			new Thread(new PlaybackStarter(this)).start();
		}
		// The screen came back on: dismiss runs when there is no service or it is stopped; otherwise
		// progress updates restart.
		if (this.screenState == 2) {
			MediaPlaybackService service = MediaPlaybackService.sInstance;
			if (!(service != null && service.playbackState != PlaybackStateCompat.STATE_STOPPED)) {
				try {
					this.dismiss();
				} catch (IllegalStateException ignored) {
				}
			} else {
				startProgressUpdates();
			}
		}
		// Reset so that a later resume without a new screen event does not dismiss or restart
		// updates again.
		screenState = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		registerScreenReceiver();
	}

	@Override
	public void onPause() {Activity activity = getActivity(); // Get the activity context
		if (activity != null) {
			try {
				if (this.updateReceiver != null) {
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.updateReceiver);
					this.updateReceiver = null;
				}
			} catch (Exception ignored) {
			}
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The screen receiver lives on the application context, so it is unregistered there;
		// errors are ignored.
		BibleApp app = BibleApp.instance;
		if (screenReceiver != null) {
			try {
				app.unregisterReceiver(screenReceiver);
			} catch (Exception ignored) {
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// PLAYING is the default state, used for play, next and previous.
		MediaPlaybackService.PlaybackState state = MediaPlaybackService.PlaybackState.PLAYING;
		int id = view.getId();
		if (id == R.id.playMediaButton) {
			this.updatePlayState(true);
			this.sendServiceAction("com.fenrelix.TigrignaBible.ACTION_PLAY", state);
		} else if (id == R.id.pauseMediaButton) {
			this.updatePlayState(false);
			this.sendServiceAction("com.fenrelix.TigrignaBible.ACTION_PAUSE", MediaPlaybackService.PlaybackState.PAUSED);
		} else if (id == R.id.stopMediaButton) {this.sendServiceAction("com.fenrelix.TigrignaBible.ACTION_STOP", MediaPlaybackService.PlaybackState.NONE);
			this.updatePlayState(false);
			try {
				this.dismiss();
			} catch (IllegalStateException ignored) {
			}
		} else if (id == R.id.nextMediaButton) {this.sendServiceAction("com.fenrelix.TigrignaBible.ACTION_NEXT", state);
		} else if (id == R.id.prevMediaButton) {this.sendServiceAction("com.fenrelix.TigrignaBible.ACTION_PREVIOUS", state);
		} else if (id == R.id.clear_old_files) {
			// Only when audioSource is 2 does this ask for confirmation; YES runs
			// ClearOldFilesListener and NO just closes the dialog.
			if (this.audioSource == 2) {
				Activity activity = getActivity();
				if (activity != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
					builder.setTitle(R.string.clear_downloads_head);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(R.string.clear_downloads_desc);
					ClearOldFilesListener clickListener = new ClearOldFilesListener(this);
					builder.setPositiveButton("YES", clickListener);
					builder.setNegativeButton("NO", null);
					builder.show();
				}
			}
		} else if (id == R.id.close_win_button) {
			this.dismiss();
		}
	}
	/**
	 * Does nothing without an activity. On Android O and later the intent starts the service in
	 * the foreground and, unless newState is NONE, an existing service gets newState at once;
	 * below O the service is started plainly and its state is left alone.
	 */
	public final void sendServiceAction(String action, MediaPlaybackService.PlaybackState newState) {
		Activity activity = getActivity();if (activity == null) {
			return;
		}Intent intent = new Intent(activity, MediaPlaybackService.class);
		intent.setAction(action);if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {ContextCompat.startForegroundService(activity, intent);if (newState != MediaPlaybackService.PlaybackState.NONE) {
				MediaPlaybackService service = MediaPlaybackService.sInstance;
				if (service != null) {
					service.updateState(newState);
				}
			}
		} else {activity.startService(intent);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * @see android.widget.SeekBar.OnSeekBarChangeListener
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * @see android.widget.SeekBar.OnSeekBarChangeListener
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Sends the seek bar's progress after a drag as the "progress" extra of a SET_PROGRESS intent;
	 * the update receiver writes that value as a percentage of the duration.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MediaPlaybackService.class);
		intent.setAction("com.fenrelix.TigrignaBible.ACTION_SET_PROGRESS");
		intent.putExtra("progress", seekBar.getProgress());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ContextCompat.startForegroundService(activity, intent);
		} else {
			activity.startService(intent);
		}
	}

	/**
	 * Register and listen for changes to screen state
	 */
	public final void registerScreenReceiver() {
		// One receiver per fragment, registered at the first call and unregistered in onDestroy.
		// Screen events only record screenState, and onResume acts on it later.
		if (this.screenReceiver != null) {
			return;
		}
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.screenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {if (intent.getAction() == null) {return;}
				// screenState becomes 1 on screen off and 2 on screen on; a null action is
				// ignored.
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {screenState = 1;
				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {screenState = 2;
				}
			}
		};
		// When BibleApp.instance is null the activity's application is used; if neither exists the
		// receiver is kept in the field but not registered, and later calls return early.
		BibleApp app = BibleApp.instance;
		if (app == null && getActivity() != null) {
			app = (BibleApp) getActivity().getApplication();
		}
		if (app != null) {
			app.registerReceiver(this.screenReceiver, filter);
		}
	}

	/**
	 * Does nothing without an activity or a service instance. Otherwise PlaybackUiUpdater runs on the
	 * main handler after 100 ms.
	 */
	public final void startProgressUpdates() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		MediaPlaybackService service = MediaPlaybackService.sInstance;
		if (service == null) {
			return;
		}
		// The controller is loaded on first need before the updater is created.
		if (this.controller == null) {this.controller = this.getController();
		}
		PlaybackUiUpdater task = new PlaybackUiUpdater(this, service, activity);
		MainThreadReleaser.mainHandler.postDelayed(task, 100);
	}

	/**
	 * Returns the cached controller, or else the activity's view model; it is null when neither
	 * exists.
	 */
	public final ReadingViewModel getController() {
		if (this.controller != null) {
			return this.controller;
		}
		MainActivity main = (MainActivity) getActivity();
		if (main != null) {this.controller = main.getViewModel();
		}
		return this.controller;
	}

	/**
	 * The pattern grows with the length: 45 gives "0:45", 725 gives "12:05", 3725 gives
	 * "01:02:05".
	 */
	public final String formatTime(int seconds) {
		String pattern = (seconds >= 3600) ? "HH:mm:ss" : (seconds >= 600) ? "mm:ss" : "m:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
		// the value is a duration, so it must not be shifted by the local time zone
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Multiplying by a long keeps seconds times 1000 from overflowing an int.
		Date date = new Date(seconds * 1000L);
		return formatter.format(date);
	}
}
