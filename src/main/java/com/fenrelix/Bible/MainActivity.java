/*
 * Hosts the reader screen as one activity that stacks fragments in a single container: content,
 * book list, search, notes, bookmarks, history, help and others. Each fragment is tagged with its
 * class name so later lookups can find it. Fragment adds and removes, toolbar updates and button
 * visibility changes are posted as runnables on the shared main handler, and fragment changes
 * happen only while the activity is resumed and not finishing. Selecting verses in the content
 * fragment's adapter drives a contextual action bar for bookmarking, copying, sharing and
 * cross-reference zoom. Drawer switches write flags to the shared Settings, and the audio section
 * checks storage permission, then either starts the playback service or downloads a per-book zip
 * with Ion.
 */
package com.fenrelix.Bible;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.internal.view.SupportMenu;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.AddFragmentRunnable;
import app.OpenHistoryEntryRunnable;
import app.BackStackChangedListener;
import app.ClearSelectionRunnable;
import app.RemoveFragmentRunnable;
import app.NightModeToggleListener;
import app.CopyVersesRunnable;
import app.DownloadCallback;
import app.DrawerStateListener;
import app.FullScreenToggleListener;
import app.HideDownloadClickListener;
import app.HideToolbarToggleListener;
import app.VerseLookupRunnable;
import app.HistoryVerseLookupRunnable;
import app.NavButtonsUpdater;
import app.NavDrawerToggle;
import app.NavigateBackStackRunnable;
import app.NextPrevToggleListener;
import app.ReadingViewModel;
import app.RedLettersToggleListener;
import app.LoadSettingsRunnable;
import app.RichTextToggleListener;
import app.SaveBookmarksRunnable;
import app.ShareListenerAdapter;
import app.ShowMediaPlayerRunnable;
import app.StopDownloadClickListener;
import app.ToggleVisibilityRunnable;
import app.ToolbarScrollRunnable;
import app.UpdateMenuItemRunnable;
import app.VisibilityUpdater;
import app.bible.adapter.VerseAdapter;
import app.audio.AudioItem;
import app.callback.VerseListener;
import app.bible.db.VerseDatabase;
import app.bible.load.BookListFragment;
import app.bible.load.BookmarksFragment;
import app.bible.load.ContentFragment;
import app.bible.load.HistoryFragment;
import app.bible.load.NoteViewFragment;
import app.bible.load.ParallelFragment;
import app.bible.load.SearchFragment;
import app.bible.load.CrossReferenceFragment;
import app.bible.load.WebViewFragment;
import app.bible.model.BookInfo;
import app.bible.model.DetailedHistory;
import app.bible.model.Verse;
import app.bible.model.VerseLocation;
import app.bible.model.VerseStub;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

import com.google.android.material.navigation.NavigationView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.fenrelix.Bible.AudioPlayer.MediaPlaybackService;
import com.fenrelix.TigrignaBible.R;

import java.io.File;
import java.util.ArrayList;

/**
 * An {@see Activity} that wraps {@see Fragment} content. This lets us manage
 * multiple Fragments for a single Activity.
 */
public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener,
		VerseListener {

	public static boolean reloadNeeded;

	/**
	 * Current contextual action mode, or null when none is open; onSelectedVersesChanged starts
	 * one only while this is null, and closeActionMode and onDestroyActionMode set it back to
	 * null.
	 */
	public ActionMode actionMode = null;
	/**
	 * Set to this in onCreate and then used as the context, activity and Ion tag in later calls,
	 * so those calls expect onCreate to have run.
	 */
	public MainActivity self;
    public View prevButton;
    public View nextButton;
	public DrawerLayout drawerLayout;
	public Toolbar appToolbar;
	public Toolbar bottomToolbar;
	public NavigationView navView;
	public ActionBarDrawerToggle drawerToggle;
	public ShareActionProvider shareProvider;
	/**
	 * Assigned in onCreate through ViewModelProvider; several handlers still check it for null and
	 * fall back to getViewModel.
	 */
	public ReadingViewModel viewModel = null;
	/**
	 * Cleared by setNightMode and set by showHelp when night mode is on.
	 */
	public boolean needsRecreate = false;
	public boolean refreshPending = false;
	/**
	 * True between onResume and onPause; addFragment, removeFragment, onBackPressed and the
	 * back-stack navigation in onSelectionChanged do nothing while it is false.
	 */
	public boolean resumed = false;
	/**
	 * Set true by startAudioDownload and false by onDownloadError and onCreate;
	 * setBottomBarVisible keeps the download overlay only while it is true.
	 */
	public boolean downloading;
	public TextView audioBookTitle = null;
	public LinearLayout audioDownloadContainer;
	public ProgressBar zipDownloadProgress = null;
	/**
	 * Cleared in onStop; nothing in this class sets it to true.
	 */
	public boolean navFontApplied = false;

	/*
	 * Contextual action bar callbacks, used while verses
	 * are selected in the verse list.
	 */
	public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

		// Called when the action mode is created.
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			ContentFragment cf =
                    getContentFragment();
			if (cf != null) {
				cf.toggleFontMenuItem();
			}
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.action_bar_menu, menu);
			// The provider is kept in a field because onSelectedVersesChanged replaces its share intent while
			// the mode stays open; onSelectedVersesChanged relies on this having run whenever actionMode is
			// non-null.
			shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.share_action_provider));
			// Set a share intent for the ShareActionProvider
			shareProvider.setShareIntent(createShareIntent());
			// The share target listener is built around this callback object, not around the
			// activity.
			ShareListenerAdapter adapter = new ShareListenerAdapter(this);
			shareProvider.setOnShareTargetSelectedListener(adapter);
			return true;
		}

		// The user selected a menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// bookmark color for the selected verses
			int newColor = 0;
			// Bookmark codes saved for the submenu entries are yellow 1, pink 2, purple 3, green 4
			// and blue 5; the bookmark item itself leads to code 0.
			switch (item.getItemId()) {
				case R.id.context_bookmark:
					// If the bookmark color submenu is shown,
					// keep the action mode open
					if (updateActionMenu()) {
						// Returning false reports the item as unhandled, which lets its color
						// submenu open.
						return false;
					}
					// Reached only when updateActionMenu returns false, which happens when every
					// selected verse already has a non-zero tagged value, so the selection is
					// saved with code 0 instead of opening the submenu.
					newColor = 0;
					break;
				case R.id.menu_yellow:
					newColor = 1;
					break;
				case R.id.menu_pink:
					newColor = 2;
					break;
				case R.id.menu_purple:
					newColor = 3;
					break;
				case R.id.menu_green:
					newColor = 4;
					break;
				case R.id.menu_blue:
					newColor = 5;
					break;
				case R.id.context_copy:
				{
					String selectedText = null;
					// The adapter is taken from any registered content fragment, not only a
					// visible one, so selected text is built even when getContentFragment would
					// return null.
					if (getContentAdapter() != null) {
						selectedText = getContentAdapter()
								.buildSelectedText();
					}
					if(selectedText != null) {
                        int len = selectedText.length();
                        // Text shorter than 10 characters counts as nothing selected; for example,
                        // a 6-character result is dropped, no copy thread starts and the action
                        // mode stays open.
                        if (len < 10) {
                            selectedText = null;
                        }
                    }
                    if(selectedText != null) {
						(new Thread(new CopyVersesRunnable(MainActivity.this, selectedText))).start();
                        closeActionMode();
                    }
					return false;
				}
				case R.id.context_zoom_in:
				{
					ContentFragment frag = getContentFragment();
					if(frag != null) {
						VerseAdapter adapter = frag.adapter;
						// collect the selected verses that have cross references
						ArrayList<Verse> withCrossRefs = new ArrayList<>();
						// Only verses with a positive bibleId are collected, and the scan is
						// skipped when the adapter reports no selected cross references.
						if (adapter.selectedCrossRefCount != 0) {
							int selectCount = adapter.selectedPositions.size();
							for (int n = 0; n < selectCount; n++) {
								int selectedIndex = adapter.selectedPositions.keyAt(n);
								if (adapter.verses.get(selectedIndex).bibleId > 0) {
									withCrossRefs.add(adapter.verses.get(selectedIndex));
								}
							}
						}
						ArrayList<VerseStub> zoomStubs = new ArrayList<>();
						int len = withCrossRefs.size();
						if (len > 0) {
							boolean hasTranslation =
									BibleApp.hasValidTranslation();
							for (int n = 0; n < len; n++) {
								Verse verse = withCrossRefs.get(n);
								VerseStub oneStub =
										VerseStub.fromVerse(verse);
								zoomStubs.add(oneStub);
								// a verse range like "3-5" adds the following verses too
								if (hasTranslation &&
										verse.name.contains("-")) {
									try {
										String[] bounds = verse.name.split("-");
										if(bounds.length == 2) {
											int rangeLimit = Integer.parseInt(bounds[1]);
											int start = verse.verseNum + 1;
											for (int v = start; v <= rangeLimit; v++) {
												VerseStub nextStub =
														VerseStub.create(verse.bookId, verse.chapterId,
																v);
												zoomStubs.add(nextStub);
											}
										}
									} catch (Exception e) {
									}
								}
							}
						}
						if (zoomStubs.size() > 0) {
							CrossReferenceFragment zoomFragment = new CrossReferenceFragment();
							zoomFragment.crossReferences = zoomStubs;
							// Titles come from the first stub only: languageName joins the book's
							// long name, chapter and verse with a separator character, and
							// bookName uses the title with a colon; an ellipsis is added when more
							// than one stub was collected.
							VerseStub zoomStub = zoomStubs.get(0);
							BibleApp app = BibleApp.instance;
							BookInfo info =
									app.getBook(zoomStub.bookId);
							zoomFragment.languageName =
									info.longName + " " + zoomStub.chapterId
											+ "\u1361" + zoomStub.verseNum;
							zoomFragment.bookName = info.title + " " + zoomStub.chapterId + ":" + zoomStub.verseNum;
							if (zoomStubs.size() > 1) {
								zoomFragment.languageName += "...";
							}
							addFragment(zoomFragment);
						}
					}
					// The action mode closes after every zoom request, including when no fragment
					// or no stub was available.
					closeActionMode();
					return false;
				}
				default:
					// Unknown item ids report handled without saving or closing anything.
					return true;
			}
			// Reached only for the bookmark and color items; SaveBookmarksRunnable applies
			// newColor on a background thread while the action mode stays open.
			if (getContentAdapter() != null) {
				new Thread(new SaveBookmarksRunnable(MainActivity.this, newColor))
						.start();
			}
			return false;
		}

		// Called when the action mode is closed.
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing the field lets onSelectedVersesChanged start a fresh mode on the next selection.
			if (actionMode != null) {
				actionMode.finish();
			}
			actionMode = null;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			menu.findItem(R.id.context_bookmark)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.findItem(R.id.share_action_provider)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// set bookmark menu items to invisible
			// they will be made visible later if there are some unbookmarked
			// selected verses
			SubMenu bookmarkMenu = menu
					.findItem(R.id.context_bookmark).getSubMenu();
			// Hiding every color item here means the submenu starts empty; updateActionMenu shows
			// them again when some selected verse is unbookmarked.
			int size = bookmarkMenu.size();
			for (int n = 0; n < size; n++) {
				bookmarkMenu.getItem(n).setVisible(false);
			}
			VerseAdapter adapter = getContentAdapter();
			// The zoom item shows only while the adapter counts at least one selected verse with
			// cross references; with no content fragment the count is taken as zero.
			int selectedZoomIn = adapter == null ? 0 : adapter.selectedCrossRefCount;
			menu.findItem(R.id.context_zoom_in).setVisible(selectedZoomIn > 0);
			return true;
		}
	};
	/**
	 * Last book, chapter and verse passed to onSelectionChanged; the verse may be below 1 when it
	 * still had to be looked up.
	 */
	public VerseLocation lastLocation = null;

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {
		// Once the activity is finishing, no selection clearing is posted.
		if (isFinishing()) {
			return;
		}
		VerseAdapter adapter = getContentAdapter();
		if (adapter != null) {
			// The adapter's selection is cleared on the UI thread whenever a mode ends, including
			// after copy, zoom and closeActionMode.
			Runnable clearUI = new ClearSelectionRunnable
					(this, adapter);
			runOnUiThread(clearUI);
		}
	}

	/**
	 * Returns null when there is no content fragment, no built text, or text shorter than 10
	 * characters, the same threshold as the copy action; callers hand the result straight to
	 * setShareIntent.
	 */
	public final Intent createShareIntent() {
		VerseAdapter adapter = getContentAdapter();
		String selectedText = null;
		if (adapter != null) {
			selectedText = getContentAdapter().buildSelectedText();
		}
		if(selectedText != null) {
            int len = selectedText.length();
            if (len < 10) {
                selectedText = null;
            }
        }
		// Create a share intent from the currently selected verse text.
		if (selectedText != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, selectedText);
			return shareIntent;
		}
		return null;
	}

	/*
	 * Called when the audio download fails.
	 */
	public void onDownloadError(Exception ex) {
        // Cancels every Ion request tagged with this activity, not just the zip download, and
        // shows a message only when the exception carries message text.
        MainActivity activity = self;
        Ion.getDefault(activity).cancelAll(activity);
		if(ex != null) {
            if (ex.getMessage() != null) {
                BibleApp.showMessage(activity,
                        "Audio download " + ex.getMessage());
            }
        }
		downloading = false;
		resetProgress();
		setDownloadViewVisible(false);
		Settings settings = Settings.getInstance();
		// Toolbar scrolling, turned off by startAudioDownload, is scheduled back on when the
		// hide-on-scroll flag is set.
		boolean shouldHideToolbar = settings.getFlag
				("hideToolbarOnScroll");
		if (shouldHideToolbar) {
			scheduleToolbarScroll(true);
		}
	}

	// Basic check for storage permissions
	// to handle downloading audio files.
	public final boolean hasStoragePermission() {
		// Versions up to API 22 grant permissions at install time, so no runtime check is made.
		if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			return true;
		}
		String permissionType = null;
		Settings settings = Settings.getInstance();
		// Source setting 1 asks for read access; any other value asks for write access, matching
		// onRequestPermissionsResult, which starts the service for 1 and the zip download
		// otherwise.
		int pathIndex = settings.getIntSetting("audioFileSource");
		if(pathIndex == 1) {
			permissionType = Manifest.permission.READ_EXTERNAL_STORAGE;
		} else {
			permissionType = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}
		Context context = self;
		int hasPermission = context.checkPermission(permissionType,
				android.os.Process.myPid(), android.os.Process.myUid());
		// When the permission is missing and no rationale is due, it is requested and false is
		// returned; the answer arrives in onRequestPermissionsResult under the same request code.
		// When the platform says a rationale should be shown, false is returned without prompting.
		if (hasPermission != PackageManager.PERMISSION_GRANTED) { // if we don't have permission,
			// ask for it unless a rationale should be shown
			Activity current = self;
			if (current.shouldShowRequestPermissionRationale(
					permissionType)) {
			} else {
				String[] array = new String[1];
				array[0] = permissionType;
				requestPermissions(array , 51530);
				return false;
			}
		} else { // if we do have permission,
			return true;
		}
		return false;
	}

	/**
	 * Puts the bar back to a determinate 0 of 100 so the next download starts from empty.
	 */
	public final void resetProgress() {
		zipDownloadProgress.setIndeterminate(false);
		zipDownloadProgress.setMax(100);
		zipDownloadProgress.setProgress(0);
	}

	public void startAudioDownload() {
		Settings settings = Settings.getInstance();
		boolean shouldHideToolbar = settings.getFlag
				("hideToolbarOnScroll");
		if (shouldHideToolbar) {
			// Toolbar scrolling is switched off for the download and switched back on in
			// onDownloadError.
			scheduleToolbarScroll(false);
		}
		MainActivity activity = self;
		//stop service and media player
		stopService(new
			Intent(activity, MediaPlaybackService.class));
		downloading = true;
		int bookId = viewModel.getBookId();
		// Remote URL and local path share the per-book zip name: the audio_url string plus the
		// name, and the Settings audio path plus the name.
		String fileName = AudioItem.zipFileName(bookId);
		Settings sett = Settings.getInstance();
		String localPath = sett.getAudioPath() + fileName;
		String remoteAudioUrl = getString(R.string.audio_url);
		String downloadUrl = remoteAudioUrl + fileName;

		// Download the zip in the background,
		// showing progress in the progress bar.
		Builders.Any.B ionRequest = Ion.with(activity)
			.load(downloadUrl);
		// Ion updates this progress bar as data arrives, and DownloadCallback receives the written
		// file or the error. The request is tied to this activity, so cancelAll in onStop and
		// onDownloadError stops it.
		ionRequest.progressBar(this.zipDownloadProgress);
		ResponseFuture<File> file =
			ionRequest.write(new File(localPath));
		FutureCallback<File> zipDownloaded = new DownloadCallback(this);
		file.setCallback(zipDownloaded);
	}

	public void updateBookmarkMenuItem() {
		Menu menu = appToolbar.getMenu();
		MenuItem mi = menu.findItem(R.id.action_bookmarks);

		if(mi != null) {
			// The bookmark state of the menu item is worked out on a background thread; when the
			// toolbar menu does not yet hold the item, nothing happens.
			Thread t = new Thread(new UpdateMenuItemRunnable(this, mi));
			t.start();
		}
	}

	public boolean closeActionMode() {
		boolean wasClosed = false;
		if(actionMode != null) {
			wasClosed = true;
			// Failures from finish are swallowed and the field is cleared anyway; the result is
			// true only when a mode was held.
			try {
                actionMode.finish();
            } catch (Exception e) {

            }
			actionMode = null;
		}
		return wasClosed;
	}

	public void removeFragment(final Fragment frag) {
		// Fragments are looked up by their class name, the same tag onCreate uses for the content
		// fragment.
		final String tag = frag.getClass().getName();
		if(resumed && !isFinishing()) {
			FragmentManager fm = getSupportFragmentManager();
            Fragment visibleFrag =
                    fm.findFragmentByTag(tag);

			if(visibleFrag != null) {
				Runnable r = new RemoveFragmentRunnable(fm, tag);
				// Removal is posted 100 ms later and only when a fragment with that tag exists
				// now; nothing happens while paused or finishing.
				MainThreadReleaser.mainHandler.postDelayed(r, 100);
			}
		}
	}

	/**
	 * Returns the adapter whenever a content fragment is registered, even when hidden or
	 * off-window, unlike getContentFragment.
	 */
	public final VerseAdapter getContentAdapter() {
		String tag = ContentFragment.class.getName();
		FragmentManager fm = getSupportFragmentManager();
		Fragment frag =
				fm.findFragmentByTag(tag);
		VerseAdapter contentAdapter = null;
        if(frag != null) {
        	ContentFragment cf = (ContentFragment)frag;
        	contentAdapter = cf.adapter;
        }
		return contentAdapter;
	}

	/**
	 * Returns the fragment only when it is added, not hidden, has a view attached to a window and
	 * that view is VISIBLE; in any other state it returns null, and callers such as the version
	 * menu items then do nothing.
	 */
	public final ContentFragment getContentFragment() {
		String tag = ContentFragment.class.getName();
		FragmentManager fm = getSupportFragmentManager();
		ContentFragment frag = (ContentFragment)fm.findFragmentByTag(tag);
		ContentFragment cf = null;
		if(frag != null) {
			boolean attached = frag.isAdded();
			if(attached) {
				boolean hidden = frag.isHidden();
				if(!hidden) {
					View v = frag.getView();
					if(v != null) {
						IBinder w = v.getWindowToken();
						if(w != null) {
							int visibility =
									v.getVisibility();
							boolean contentVisible = (visibility == View.VISIBLE);
							if(contentVisible) {
								cf = frag;
							}
						}
					}
				}
			}
		}
		return cf;
	}

	/**
	 * Shared by handlers that may run before onStart; returns the field as soon as it is set.
	 */
	public ReadingViewModel getViewModel() {
		// Creates the model lazily and starts LoadSettingsRunnable only on that first creation.
		// onCreate sets the field directly, so later calls just return it.
		if(viewModel == null) {
			ViewModelProvider vmp = new ViewModelProvider(self);
			viewModel = vmp.get(ReadingViewModel.class);
			Thread t = new Thread(new LoadSettingsRunnable(this));
			t.start();
		}
		return viewModel;
	}

	public void updateNavButtons(boolean showPreviousNext) {
		if(self.isFinishing()) {
            return;
        }
		// Posted with no delay, so the update runs after the current main-thread work, using the
		// current Settings.
		long delay = 0;
		Settings settings = Settings.getInstance();
		NavButtonsUpdater r;
		r = new NavButtonsUpdater(this, showPreviousNext, settings);
		Handler h = MainThreadReleaser.mainHandler;
		h.postDelayed(r, delay);
	}

	/*
	 * Hides or shows the system bars depending on the full screen setting.
	 */
    public void applyFullScreen() {
		Settings settings = Settings.getInstance();
		boolean shouldHideHomeNavigation = settings.getFlag("fullScreen");
		Window window = getWindow();
		View decorView = window.getDecorView();
		WindowInsetsControllerCompat decorController =
				new WindowInsetsControllerCompat(window, decorView);
		// Swiping from an edge brings the bars back for a while when full screen is on.
		decorController.setSystemBarsBehavior(
				WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		if(shouldHideHomeNavigation) {
			decorController.hide(WindowInsetsCompat.Type.systemBars());
		} else {
			decorController.show(WindowInsetsCompat.Type.systemBars());
		}
	}

	public final void openHistoryEntry(DetailedHistory entry) {
		// The entry's bibleId field is used as the translation index and is saved under
		// "bibleVersion" only when it changes.
		if (BibleApp.translationIndex != entry.bibleId) {
			BibleApp.translationIndex = entry.bibleId;
			Settings settings = Settings.getInstance();
			String bibleVersion = "bibleVersion";
			settings.putIntSetting(bibleVersion, entry.bibleId);
		}
		// The history id is set before the posted runnable opens the entry.
		BibleApp.historyId = entry.id;
		Runnable r = new OpenHistoryEntryRunnable(this, entry);
		Handler h = MainThreadReleaser.mainHandler;
		h.postDelayed(r, 0);
	}

	/*
	 * Shows or hides the bottom toolbar. The download overlay is hidden
	 * unless the toolbar is shown while a download is running.
	 */
	public void setBottomBarVisible(boolean buttonsVisible) {
        if(bottomToolbar != null) {
            int toolbarVisibility = buttonsVisible ? View.VISIBLE :
                    View.GONE;
            bottomToolbar.setVisibility(toolbarVisibility);
        }
		// For example, with a download running and the bar shown, the overlay stays; when the bar
		// is hidden, or no download runs, a visible overlay is set to GONE.
		boolean isDownloadOverlayShown = audioDownloadContainer.isShown();
		if(isDownloadOverlayShown &&
				(!buttonsVisible || !downloading)) {
			audioDownloadContainer.setVisibility(View.GONE);
		}
	}

	/*
	 * Set night or day mode and restart the activity.
	 */
	public void setNightMode(boolean nightMode) {
		needsRecreate = false;
		if(viewModel == null) {
			viewModel = getViewModel();
		}
		Settings settings = Settings.getInstance();
		boolean oldValue = settings.getFlag("nightMode");
		// The flag is written only when it differs from the stored value.
		if(nightMode != oldValue) {
			settings.putFlagSetting("nightMode", nightMode);
		}
		BibleApp app = BibleApp.instance;
		app.nightMode = nightMode;
		if(nightMode) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		}
		// Finishing and starting the same intent rebuilds the screen in the new mode; passing 0, 0
		// to overridePendingTransition suppresses both animations.
		finish();
		overridePendingTransition(0, 0);
		startActivity(getIntent());
		overridePendingTransition(0, 0);
	}

	public void scheduleToolbarScroll(boolean canScroll) {
		Runnable r = new ToolbarScrollRunnable(this, canScroll);
		// post after a tiny delay
		Handler mainHandler = MainThreadReleaser.mainHandler;
		// The toolbar change runs 10 ms later on the main handler.
		long delayMs = 10;
		mainHandler.postDelayed(r, delayMs);
	}

	public void showNotes(int bookId, int chapterId) {
		if(viewModel == null) {
			viewModel = getViewModel();
		}
		if(viewModel != null) {
			// Passing 0 for both uses the view model's current book and chapter; a single zero is
			// passed through unchanged.
			if(bookId == 0 && chapterId == 0) {
				bookId = viewModel.book.id;
				chapterId = viewModel.chapterId;
			}
			NoteViewFragment frag = new NoteViewFragment();
			Bundle b = new Bundle();
			b.putInt("bookId", bookId);
			b.putInt("chapterId", chapterId);
			frag.setArguments(b);
			addFragment(frag);
		}
	}

	public void showBookList() {
		if(viewModel == null) {
			viewModel = getViewModel();
		}
		if(viewModel != null) {
			BookListFragment b = new BookListFragment();
			MainActivity activity = self;
			int bookId = viewModel.getBookId();
			// The book list reports its choice back to this activity through callback and opens at
			// the current book id.
			b.callback = activity;
			Bundle args = new Bundle();
			args.putInt("bookId", bookId);
			b.setArguments(args);
			addFragment(b);
		}
	}

	public void showHelp(String textName) {
		// The help name becomes an HTML file name, so "help" loads "help.html", and is also passed
		// as the info argument.
		String fileName = textName + ".html";
		WebViewFragment webview = new WebViewFragment();
		Bundle b = new Bundle();
		b.putString("url", fileName);
		b.putString("info", textName);
		webview.setArguments(b);
		addFragment(webview);
		boolean night = Settings.getInstance().getFlag
				("nightMode");
		// In night mode, opening help sets needsRecreate.
		if(night) {
			needsRecreate = true;
		}
	}

	/*
	 * Shows or hides the audio download view,
	 * with its progress bar.
	 */
	public void setDownloadViewVisible(boolean visible) {
		// The change is applied through runOnUiThread, so callers on other threads may use it.
		runOnUiThread(new VisibilityUpdater(this, visible));
	}

	/*
	 * Shows or hides the previous and next buttons.
	 */
	public void setNavButtonsVisible(boolean visible) {
		// The buttons change 10 ms later on the main handler.
		long delay = 10;
		Runnable a = new ToggleVisibilityRunnable(this, visible);
		Handler h = MainThreadReleaser.mainHandler;
		h.postDelayed(a, delay);
	}

	public void startAudioService() {
		//create service
		MainActivity activity = self;
		Intent intent = new Intent(activity,
				MediaPlaybackService.class);
		// The player UI is shown 100 ms after the service is started.
		startService(intent);
		Runnable r = new ShowMediaPlayerRunnable(this);
		Handler h = MainThreadReleaser.mainHandler;
		long delay = 100;
		h.postDelayed(r, delay);
	}

	@Override
	public void onHistoryClick(DetailedHistory entry) {
		// Entries without a verse id are looked up first.
		final int sentinel = 1;
		// A verseId below 1 means the entry has no verse yet, so HistoryVerseLookupRunnable
		// resolves it off the main thread; otherwise the entry opens directly.
		if(entry.verseId < sentinel) {
            Runnable lookupRunnable =
                    new HistoryVerseLookupRunnable(this, entry);
            Thread t = new Thread
                    (lookupRunnable);
            t.start();
        } else {
            openHistoryEntry(entry);
        }
	}

	// Update the action mode's zoom and bookmark items. Returns true
	// when the bookmark color items are shown or can't be checked.
	public final boolean updateActionMenu() {
		if(actionMode == null) {
			return true;
		}
		Menu menu = actionMode.getMenu();
		if(menu == null) {
			return true;
		}
		MenuItem zoomItem =
				menu.findItem(R.id.context_zoom_in);
		if(zoomItem != null) {
			VerseAdapter adapter =
					getContentAdapter();
			int selectedZoomIn;
			if(adapter == null) {
				selectedZoomIn = 0;
			} else {
				selectedZoomIn = adapter.selectedCrossRefCount;
			}
			boolean show = selectedZoomIn > 0;
			zoomItem.setVisible(show);
		}
		MenuItem bookmarkItem =
				menu.findItem(R.id.context_bookmark);
		if(bookmarkItem == null) {
			return true;
		}
		boolean show = true;
		SubMenu bookmarkMenu = bookmarkItem.getSubMenu();
		if(bookmarkMenu != null) {
			// With no content adapter, show stays true and the submenu items are left as they are.
			VerseAdapter ca = getContentAdapter();
			if(ca != null) {
				VerseAdapter verseAdapter = getContentAdapter();
				int selectCount = verseAdapter.selectedPositions.size();
				int numUnbookmarked = 0;
				for (int n = 0; n < selectCount; n++) {
					int selectedIndex = verseAdapter.selectedPositions.keyAt(n);
					Verse v = verseAdapter.verses.get(selectedIndex);
					// A verse counts as bookmarked when tagged is non-zero. For example, 3
					// selected verses with one tagged of 0 give show = true.
					boolean isBookmarked = v.tagged != 0;
					if (!isBookmarked) {
						numUnbookmarked++;
					}
				}
				show = numUnbookmarked > 0;
				int size = bookmarkMenu.size();
				for (int n = 0; n < size; n++) {
					bookmarkMenu.getItem(n).setVisible(show);
				}
			}
		}
		return show;
	}

	public final void updateRedLettersSwitch() {
		Settings settings = Settings.getInstance();
		boolean showRichText = settings.getFlag("richText");
		Menu leftNav = navView.getMenu();
		MenuItem m = leftNav.findItem(R.id.red_letters);
		// Only the enabled state follows the richText flag; the checked state is left alone.
		SwitchCompat swi = (SwitchCompat)m.getActionView();
		swi.setEnabled(showRichText);
	}

	public final void updateHideToolbarSwitch() {
		Settings settings = Settings.getInstance();
		Menu leftNav = navView.getMenu();
		MenuItem m = leftNav.findItem
				(R.id.hide_toolbar_on_scroll);
		SwitchCompat swi = (SwitchCompat)m.getActionView();
		boolean isHidingToolbar = settings.getFlag
				("hideToolbarOnScroll");
		// Changing the checked state this way can run the attached HideToolbarToggleListener when
		// the value differs.
		swi.setChecked(isHidingToolbar);
	}

	/*
	 * Starts, updates or closes the contextual action bar
	 * depending on the current verse selection.
	 */
	@Override
	public void onSelectedVersesChanged() {
		VerseAdapter adapter = getContentAdapter();
		if (adapter != null) {
            // With an empty list nothing happens, even if an action mode is open.
            int listSize = adapter.getItemCount();
            if (listSize != 0) {
                SparseBooleanArray positions = adapter.selectedPositions;
                // A null selection map counts as zero selected, and a zero count resets the
                // adapter's cross-reference count so the zoom item hides.
                int selectCount = positions == null ? 0 : positions.size();
				if (selectCount == 0) {
					adapter.selectedCrossRefCount = 0;
				}

                boolean atLeastOneItemIsSelected = (selectCount > 0);

                // The first selection starts the mode, whose creation callback sets up the share
                // provider; losing the last selection closes it; otherwise the menu items and
                // share intent are refreshed for the current selection.
                if (atLeastOneItemIsSelected && actionMode == null) {
                    ActionMode.Callback callback = actionModeCallback;
                    actionMode = getDelegate().startSupportActionMode(callback);
                } else if (!atLeastOneItemIsSelected && actionMode != null) {
                    // nothing is selected any more
                    closeActionMode();
                } else {
                    if (atLeastOneItemIsSelected) {
                        updateActionMenu();
                    }
                    if (actionMode != null) {
                        // Set a share intent for the ShareActionProvider
                        shareProvider.setShareIntent
                                (createShareIntent());
                    }
                }
            }
        }
	}

	@Override
	public void onSelectionChanged(int bookId, int chapterId, int verseId,
                                   int historyMode) {
		if(viewModel == null) {
			viewModel = getViewModel();
		}
		BookInfo book = viewModel.book;
		// The book is reloaded from BibleApp only when absent or different from bookId.
		if(book == null || book.id != bookId) {
			BibleApp app = BibleApp.instance;
			book = app.getBook(bookId);
		}
		viewModel.book = book;
		viewModel.chapterId = chapterId;
		viewModel.historyMode = historyMode;
		// A verseId below 1 leaves viewModel.verseId unchanged and starts VerseLookupRunnable to
		// resolve it on a background thread.
		if(verseId < 1) {
			Runnable r = new VerseLookupRunnable(viewModel);
			Thread t = new Thread(r);
			t.start();
		} else {
			viewModel.verseId = verseId;
		}
		lastLocation = new VerseLocation(bookId, chapterId, verseId);

		String tag = ContentFragment.class.getName();

		FragmentManager fm = getSupportFragmentManager();
		Fragment contentFrag =
				fm.findFragmentByTag(tag);
		// Without a content fragment one is added; otherwise, while resumed,
		// NavigateBackStackRunnable is posted 100 ms later with the content tag.
		if(contentFrag == null) {
			ContentFragment cf = new ContentFragment();
			addFragment(cf);
		} else if(resumed && !isFinishing()) {
			FragmentManager mgr = getSupportFragmentManager();
			if(mgr.findFragmentByTag(tag) != null) {
                Runnable r = new NavigateBackStackRunnable
                        (false, mgr, tag);
                MainThreadReleaser.mainHandler.postDelayed(r, 100);
            }
		}
	}

	@Override
	public
	void onParallelPassagesClick(Verse verse) {
        ParallelFragment frag = new ParallelFragment();
        Bundle b = new Bundle();
        // The verse travels serialized in the fragment arguments under "verse".
        b.putSerializable("verse", verse);
        frag.setArguments(b);
        addFragment(frag);
    }

	public void addFragment(Fragment frag) {
		// Every fragment opening goes through here; requests made while paused or finishing are
		// dropped, not queued, and accepted ones run 100 ms later through AddFragmentRunnable.
		if (resumed && !isFinishing()) {
			Runnable r = new AddFragmentRunnable(this, frag);
			MainThreadReleaser.mainHandler
					.postDelayed(r, 100);
		}
	}

	/**
	 * Close the drawer with the back button if it's open. Otherwise go back
	 * while more than one fragment is on the back stack, or finish.
	 */
	@Override
	public void onBackPressed() {
		if(resumed && !isFinishing()) {
			if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawers();
			} else {
				FragmentManager mgr = getSupportFragmentManager();
				try {
					// onCreate puts the content fragment on the back stack, so a count of 1 means
					// only it remains and the activity finishes; an IllegalStateException from the
					// manager, such as a pop after state was saved, is ignored.
					int numFrags = mgr.getBackStackEntryCount();
					boolean isTopFragment = (numFrags <= 1);
					if (isTopFragment) {
						finish();
					} else {
						mgr.popBackStack();
					}
				} catch(IllegalStateException e) {
					// NOP
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;
		// The layout_type resource selects phone behavior; only the value "phone" fixes the
		// orientation.
		String layoutType = getString(R.string.layout_type);
		boolean phoneLayout = (layoutType.equals("phone"));
		if (phoneLayout) {
			// ignore the orientation sensor on small devices
			setRequestedOrientation(ActivityInfo
					.SCREEN_ORIENTATION_NOSENSOR);
		}

		// Set audio stream to Music
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The view model is set here directly, so later getViewModel calls return it without
		// starting LoadSettingsRunnable again.
		ViewModelProvider initVm = new ViewModelProvider(self);
		viewModel = initVm.get(ReadingViewModel.class);
		Thread t =
                new Thread(new LoadSettingsRunnable(this));
		t.start();
		{
			Resources bibleResources =
					getResources();
			Configuration config = bibleResources.getConfiguration();
			Context baseContext = getBaseContext();
			float newScale = 1.0f;
			config.fontScale = newScale;
			baseContext.createConfigurationContext(config);
		}
		if(viewModel == null) {
			viewModel = getViewModel();
		}
		// Mode 1 makes the first refreshTitle save the opened chapter to history.
		viewModel.historyMode = 1;
		// The highest verse id is read from VerseDatabase before any view is built.
		viewModel.maxVerseId = VerseDatabase.getLastVerseId();

		setContentView(R.layout
				.main_activity_fragment_container_layout);
		audioDownloadContainer = (LinearLayout)
				findViewById(R.id
						.audio_download_container);
		audioBookTitle = (TextView) findViewById(R.id
				.audio_book_title);
		zipDownloadProgress = (ProgressBar)
				findViewById(R.id.zip_download_progress);
        // The download overlay starts hidden and with no download running.
        downloading = false;
        audioDownloadContainer.setVisibility(View
                .GONE);
		ImageView hideButton = (ImageView) findViewById(R.id.hide_view_button);
		View.OnClickListener hideListener = new HideDownloadClickListener
				(this);
		hideButton.setOnClickListener(hideListener);

		ImageView stopButton =
				(ImageView) findViewById(R.id
						.stop_download_button);
		StopDownloadClickListener stopListener = new StopDownloadClickListener(this);
		stopButton.setOnClickListener(stopListener);

		appToolbar = (Toolbar) findViewById(R.id
				.app_toolbar);
		appToolbar.setTitle("");
		// Toolbar acts as the ActionBar for this Activity window.
		getDelegate().setSupportActionBar(appToolbar);
		ActionBar ab = getSupportActionBar();
		if(ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		bottomToolbar = (androidx.appcompat.widget.Toolbar)
				findViewById(R.id.btm_toolbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navView = (NavigationView) findViewById(R.id.nav_view);

		// The drawer stays locked closed until onResume unlocks it.
		drawerLayout.setDrawerLockMode(DrawerLayout
				.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setScrimColor(Color.argb(96,
				32, 32, 32));
		navView.setNavigationItemSelectedListener(this);
		prevButton =
				findViewById(R.id.fab_previousButton);
		nextButton =
				findViewById(R.id.fab_nextButton);
		// NavDrawerToggle receives this activity twice, as this and as self.
		drawerToggle = new NavDrawerToggle(this, self,
                drawerLayout, appToolbar,
                R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.setDrawerIndicatorEnabled(true);
		FragmentManager fm = getSupportFragmentManager();
		// BackStackChangedListener is handed this activity and reacts to every back stack change.
		FragmentManager.OnBackStackChangedListener backStackListener =
				new BackStackChangedListener(this);
		fm.addOnBackStackChangedListener(backStackListener);

		drawerToggle.syncState();

		Settings settings = Settings.getInstance();
		boolean showNextPrevious =
				settings.getFlag("showNextPrevious");
		// Hidden buttons use INVISIBLE, which keeps their space in the layout.
		int visibility =
				showNextPrevious ? View.VISIBLE :
						View.INVISIBLE;
		prevButton.setVisibility(visibility);
		visibility =
				showNextPrevious ? View.VISIBLE :
						View.INVISIBLE;
		nextButton.setVisibility(visibility);

		Menu leftNav = navView.getMenu();

		// Initialize navView toggle switches values.
		boolean needSet;
		// previous/next buttons
		{
			// Each drawer switch is set from its Settings flag before its listener is attached, so
			// the initial setChecked does not reach the listener.
			MenuItem visToggle2 = leftNav.findItem(R.id.hide_previous_next);
			SwitchCompat swi2 = (SwitchCompat) visToggle2.getActionView();
			needSet = settings.getFlag("showNextPrevious");
			swi2.setChecked(needSet);
			CompoundButton.OnCheckedChangeListener listener2 = new NextPrevToggleListener(this, settings);
			swi2.setOnCheckedChangeListener(listener2);
		}
		// Scrolling behavior
		{
			MenuItem visToggle = leftNav.findItem(R.id.hide_toolbar_on_scroll);
			SwitchCompat swi = (SwitchCompat) visToggle.getActionView();
			needSet = settings.getFlag("hideToolbarOnScroll");
			swi.setChecked(needSet);
			swi.setOnCheckedChangeListener(new HideToolbarToggleListener(this));
		}
		// Night mode
		{
			MenuItem visToggle = leftNav.findItem(R.id.menu_nightMode);
			SwitchCompat swi = (SwitchCompat) visToggle.getActionView();
			needSet = settings.getFlag("nightMode");
			swi.setChecked(needSet);
			swi.setOnCheckedChangeListener(new NightModeToggleListener
                    (this));
		}
		// rich text (display formatting)
		boolean richText = settings.getFlag("richText");
		{
			MenuItem visToggle = leftNav.findItem(R.id.rich_text);
			SwitchCompat swi = (SwitchCompat) visToggle.getActionView();
			swi.setChecked(richText);
			CompoundButton.OnCheckedChangeListener listener2 = new RichTextToggleListener(this, settings);
			swi.setOnCheckedChangeListener(listener2);
		}
		// red letters (display formatting), with rich text toggle
		{
			MenuItem visToggle = leftNav.findItem(R.id.red_letters);
			SwitchCompat swi = (SwitchCompat) visToggle.getActionView();
			needSet = settings.getFlag("redLetters");
			swi.setChecked(needSet);
			// Red letters can be changed only while rich text is on; updateRedLettersSwitch keeps
			// this in step later.
			swi.setEnabled(richText);
			CompoundButton.OnCheckedChangeListener listener2
					= new RedLettersToggleListener(this, settings);
			swi.setOnCheckedChangeListener(listener2);
		}

		// full screen (display formatting)

		MenuItem visToggle = leftNav.findItem(R.id.menu_full_screen);
		SwitchCompat swi = (SwitchCompat) visToggle.getActionView();
		needSet = settings.getFlag("fullScreen");
		swi.setChecked(needSet);
		CompoundButton.OnCheckedChangeListener
				listener2 = new FullScreenToggleListener
				(this, settings);
		swi.setOnCheckedChangeListener(listener2);

		drawerLayout.addDrawerListener(new DrawerStateListener(this));

		// The content fragment is added only on first creation, since after recreation the
		// restored fragment manager already holds it; it also goes on the back stack, which
		// onBackPressed and onCreateOptionsMenu count on.
		if(savedInstanceState == null) {
			// Add the content fragment on first load
			FragmentManager fragmentManager = getSupportFragmentManager();
			ContentFragment fragment = new ContentFragment();
			int fragmentContainerId =  R.id.main_activity_fragment_container;
			String subtag = ContentFragment.class.getName();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(fragmentContainerId, fragment, subtag);
			transaction.addToBackStack(subtag);
			transaction.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The content menu is inflated only when exactly one back stack entry exists, that is,
		// when the content fragment is on top; other screens get no items from here.
		boolean isTopFragment = getSupportFragmentManager
				().getBackStackEntryCount() == 1;
		if(isTopFragment) {
			getMenuInflater().inflate(R.menu.content_menu, menu);
			// Group dividers use the support menu call when available, otherwise the platform call
			// on API 28 and later.
			if (menu instanceof SupportMenu) {
				((SupportMenu) menu).setGroupDividerEnabled(true);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				menu.setGroupDividerEnabled(true);
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		drawerLayout.closeDrawers();
		// Only the help item has an action; every item closes the drawer and reports handled.
		if (menuItem.getItemId() == R.id.menu_help) {
			showHelp("help");
		}
		return true;
	}

	public
	void openWebsite(View v) {
		// Any failure to start the viewer is ignored, and the drawer closes either way.
		try {
			String url = "http://www.scripture-app.example";
			String action = android.content.Intent.ACTION_VIEW;
			Uri parsed = Uri.parse(url);
			Intent i = new Intent(action, parsed);
			startActivity(i);
		} catch(Exception ex) {
			// NOP
		}
		drawerLayout.closeDrawers();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(viewModel == null) {
			viewModel = getViewModel();
		}
		// The drawer toggle gets the first chance at the item; while the drawer is open, any other
		// item just closes it along with its submenu.
		boolean handled = drawerToggle.onOptionsItemSelected(item);
		if(handled) {
			return true;
		}
		int itemId = item.getItemId();
		boolean isDrawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
		if (isDrawerOpen) {
			if (item.hasSubMenu()) {
				item.getSubMenu().close();
			}
			drawerLayout.closeDrawers();
			return true;
		}

		ContentFragment content = getContentFragment();

		if (itemId == R.id.menu_select_books) {
			showBookList();
		} else if (itemId == R.id.menu_bibles) {
			// Opening the translations menu disables the entry for the translation in use, with
			// indexes 2, 3, 4 and 5 matching the four items; for example, with translationIndex 4
			// only the KJV item is disabled.
			int transIndex = BibleApp.translationIndex;
			Menu appMenu =
					appToolbar.getMenu();
			boolean enableGeez =
					(transIndex != 2);
			MenuItem menuItem =
					appMenu.findItem(R.id.menu_AMH_TIG);
			menuItem.setEnabled(enableGeez);

			menuItem = appMenu.findItem(R.id.menu_GEZ);
			enableGeez = (transIndex != 3);
            menuItem.setEnabled(enableGeez);
            boolean enableKjv =
                    (transIndex != 4);
            menuItem = appMenu.findItem
                    (R.id.menu_KJV);
            menuItem.setEnabled(enableKjv);

            menuItem = appMenu.findItem(R.id.menu_ASV);
            boolean enableAsv =
                    (transIndex != 5);
            menuItem.setEnabled(enableAsv);
        } else if (itemId == R.id.menu_AMH_TIG) {
            // Version changes go through the visible content fragment; when getContentFragment
            // returns null the choice is ignored.
            if(content != null) {
                content.setBibleVersion(2);
            }
        } else if (itemId == R.id.menu_GEZ) {
            if(content != null) {
                content.setBibleVersion(3);
            }
        } else if (itemId == R.id.menu_KJV) {
            if(content != null) {
                content.setBibleVersion(4);
            }
        } else if (itemId == R.id.menu_ASV) {
            if(content != null) {
                content.setBibleVersion(5);
            }
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_search) {
            // Search opens only while resumed, and addFragment checks this again.
            if (resumed) {
                MainActivity activity = self;
                SearchFragment searchFragment = new
                        SearchFragment();
                searchFragment.activity = activity;
                addFragment
                        (searchFragment);
            }
        } else if (itemId == R.id.action_notes) {
            showNotes(0, 0);
        } else if (itemId == R.id.action_bookmarks) {
            MainActivity activity = self;
            BookmarksFragment frag = new BookmarksFragment();
            frag.listener = activity;
            addFragment(frag);
        } else if (itemId == R.id.action_history) {
            MainActivity activity = self;
            HistoryFragment f = new HistoryFragment();
            f.callbacks = activity;
            addFragment(f);
        } else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause() {
		// Closing the action mode and clearing resumed makes addFragment and removeFragment calls
		// no-ops until onResume.
		closeActionMode();
		resumed = false;
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Update the menuItem based on whether the verse is bookmarked.
		updateBookmarkMenuItem();
		return true;
	}

	/*
	 * This happens after the user has responded to the permissions prompt.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		if (requestCode != 51530) {
			// This wasn't our permissions request
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			return;
		} else { // This is the correct permissions request.
			boolean anyDenied = true;
			Settings settings = Settings.getInstance();
			// An empty result array counts as denied.
			if (grantResults.length > 0) {
				int grantResult = grantResults[0];
				anyDenied = (grantResult !=
                    PackageManager.PERMISSION_GRANTED);
            }
			// The user didn't say Yes.
			if (anyDenied) {
				BibleApp app = BibleApp.instance;
				String deniedMsg = app.getString(R.string.audio_permission);
				BibleApp.showMessage(self, deniedMsg);
			} else {
				int pathSetting = settings.getIntSetting("audioFileSource");
				// On approval the source setting picks the path: 1 records obbPermissionGranted
				// and starts the playback service; any other value records zipPermissionGranted
				// and starts the download. Exactly one of the two flags ends up true.
				boolean usingObbFile = (pathSetting == 1);
				settings.putFlagSetting("obbPermissionGranted", usingObbFile);
				settings.putFlagSetting("zipPermissionGranted", !usingObbFile);
				if (usingObbFile) {
					startAudioService();
				} else {
					startAudioDownload();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Full screen is reapplied from the setting on every resume.
		applyFullScreen();

		resumed = true;

        updateBookmarkMenuItem();

        // Unlocks the drawer that onCreate locked closed and resyncs the indicator.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.syncState();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Returns the existing model, or rebuilds it and reloads settings when the field is null.
		viewModel = getViewModel();
	}

	@Override
	public void onStop() {
		if(viewModel != null) {
			// Settings are saved, and every Ion request tied to this activity, including a running
			// audio download, is cancelled when the activity stops.
			viewModel.saveSettings();
		}

		navFontApplied = false;

		Ion manager = Ion
				.getDefault(self);
		// Cancel all in-progress requests of this Activity.
		manager.cancelAll(self);
		super.onStop();
	}
}
