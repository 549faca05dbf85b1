/*
 * Shows one chapter of verses in a RecyclerView under a custom toolbar, and handles chapter
 * navigation, font size, translation switching and audio start from the toolbar and the activity's
 * buttons. Reading position lives in the host activity's ReadingViewModel, which getOrCreateState
 * and the lifecycle callbacks copy into state, so a replacement instance continues from the same
 * place. A change of position sets state.firstLoad and either hands a VerseStub to
 * loadRequestAsync or clears the adapter and calls reloadContentInBackground; both load on a new
 * thread. refreshTitle builds the toolbar text, posts it to the main thread after a delay, and
 * saves history once when historyMode asks for it. The host is assumed to be MainActivity, whose
 * fields and flags steer what onViewCreated, onResume and onPause do.
 */
package app.bible.load;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.internal.view.SupportMenu;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ReadingViewModel;
import app.audio.AudioItem;
import app.bible.adapter.VerseAdapter;
import app.bible.db.VerseDatabase;
import app.bible.model.BookInfo;
import app.bible.model.Verse;
import app.bible.model.VerseLocation;
import app.bible.model.VerseStub;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;
import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.io.File;

public class ContentFragment extends Fragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public VerseAdapter adapter;
    public Toolbar toolbar;

    /**
     * Null until getOrCreateState or a lifecycle callback copies in the activity's view model, so
     * most methods call getOrCreateState before reading it.
     */
    public ReadingViewModel state = null;
    public TextView titleView, subtitleView;
    /**
     * Created in onViewCreated; refreshTitle and setBibleVersion read it, so they must not run
     * before the view exists.
     */
    public LinearLayoutManager layoutManager;

    public ContentFragment() { }

    // reload Fragment to see font change
    public void reloadFragment() {
        // Replaces this instance with a new ContentFragment in the activity's container, so the
        // views are inflated again; the new instance takes its reading state from the activity's
        // view model in onViewCreated, not from this one.
        FragmentManager manager = this.getParentFragmentManager();
        ContentFragment contentFragment = new ContentFragment();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.replace(R.id.main_activity_fragment_container, contentFragment, contentFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public final void refreshTitle() {
        // findLastVisibleItemPosition gives -1 when no row is laid out, so scrolling is true only
        // once the list shows at least one verse; the value is passed on to SubtitleUpdater.
        boolean scrolling = layoutManager.findLastVisibleItemPosition() > -1;
        if (state == null) state = getOrCreateState();
        BookInfo book = state.getBook();
        // Without a book there is nothing to title, and the history step below is skipped as well.
        if (book == null) return;
        int chapterId = state.chapterId;

        // update title shortly after
        String title = book.title + " " + chapterId + " (" + BibleApp.getTranslationName() + ")";
        // Books with fewer than two chapters show only the short title; a book with many chapters
        // at chapter 3 shows its short title followed by 3.
        String subtitle = (book.chapterCount < 2) ? book.titleShort : book.titleShort + " " + chapterId;
        Runnable runnable = new SubtitleUpdater(this, title, scrolling, subtitle);
        // The text is applied on the main thread 100 ms later by SubtitleUpdater, not here.
        MainThreadReleaser.mainHandler.postDelayed(runnable, 100L);

        if (state == null) state = getOrCreateState();
        ReadingViewModel viewModel = state;
        if (viewModel != null) {
            int pendingMode = viewModel.historyMode;
            // historyMode 2 is set by the previous and next buttons and 1 by setBibleVersion; it
            // is reset to 0 before the save thread starts, so each such load records history once
            // and later refreshes do not.
            if (pendingMode == 1 || pendingMode == 2) {
                viewModel.historyMode = 0;
                int verseId = state.verseId;
                Runnable setHistoryTask = new HistorySaver(verseId, pendingMode);
                new Thread(setHistoryTask).start();
            }
        }
    }

    /**
     * Applies the bundled vg.ttf typeface across the whole text. With
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either end is not styled.
     */
    public final void setFontSpanText(TextView textView, String text) {
        SpannableString s = new SpannableString(text);
        TypefaceSpan span = new TypefaceSpan(BibleApp.instance, "vg.ttf");
        s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(s);
    }


    /**
     * Flips the enabled state of the font size menu item; toolbar must already be set by
     * onViewCreated.
     */
    public void toggleFontMenuItem() {
        Menu menu = toolbar.getMenu();
        MenuItem item = menu.findItem(R.id.menu_font_size);
        boolean enabled = item.isEnabled();
        item.setEnabled(!enabled);
    }

    // ============ Activity Lifecycle Callbacks ================

    @Override
    public void onAttach(Context context) {  // called before onCreateView
        super.onAttach(context);
        // The adapter is built once per instance and kept when the view is recreated; its listener
        // is set here only for a MainActivity host, and onViewCreated and onStart set it again.
        if (adapter == null) {
            adapter = new VerseAdapter(null, null);
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                adapter.listener = mainActivity;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_content_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {

        // custom tool bar
        toolbar = itemView.findViewById(R.id.top_toolbar);
        titleView = toolbar.findViewById(R.id.tb_title);
        subtitleView = toolbar.findViewById(R.id.tb_subtitle);

        // define a linear layout manager and set up recycler view
        recyclerView = itemView.findViewById(R.id.recycler_view_main);
        // Tells RecyclerView that adapter changes do not alter the list's own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Falls back to an adapter without a listener in case onAttach did not create one.
        if (adapter == null) {
            adapter = new VerseAdapter(null, null);
        }
        // A list that already has an adapter keeps it.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        toolbar.inflateMenu(R.menu.content_top_bar_menu);
		// dividers between menu groups
        Menu menu = toolbar.getMenu();
        // SupportMenu offers group dividers on every API level; a framework Menu has
        // setGroupDividerEnabled only from API 28 (P), so older devices show no dividers.
        if (menu instanceof SupportMenu) {
            ((SupportMenu) menu).setGroupDividerEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                menu.setGroupDividerEnabled(true);
            }
        }
        // Toolbar menu clicks go to the same handler as options menu clicks.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        // Eng-Geez option
        ImageView imageView = toolbar.findViewById(R.id.geez_eng_btn);
        imageView.setOnClickListener(new ModeClickListener(this));
        // bible passage option
        View itemView1 = toolbar.findViewById(R.id.open_book_view);
        itemView1.setOnClickListener(new BookListClickListener(this));

        boolean fromHistory = false;
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            if (state == null) {
                state = mainActivity.getViewModel();
            }
            adapter.listener = mainActivity;
            recyclerView.addOnScrollListener(new PageScrollListener(this, mainActivity));
            // The previous and next buttons belong to the activity but are routed to this
            // fragment's onClick.
            mainActivity.prevButton.setOnClickListener(this);
            mainActivity.nextButton.setOnClickListener(this);
            // When mainActivity.resumed is set and lastLocation is non-null, loading is left to
            // onResume, which reads lastLocation and then clears it.
            fromHistory = mainActivity.resumed && mainActivity.lastLocation != null;
            // While reloadNeeded is set, every view creation forces a full reload. The flag stays set
            // until onPause clears it.
            if (MainActivity.reloadNeeded) state.firstLoad = true;
        }

        if (!fromHistory) {
            // Null or empty verses force a full load, whatever firstLoad held before.
            if (state.verses == null || state.verses.size() == 0) {
                state.firstLoad = true;
            }
            if (state.firstLoad) {
                // Rows from the earlier chapter are dropped before the new page loads on another
                // thread.
                adapter.clearVerses();
                reloadContentInBackground();
            } else {
                // Compared by reference: the verses already held by the view model are reused
                // without a reload, and the adapter is notified only when it held a different
                // list.
                if (adapter.verses != state.verses) {
                    adapter.verses = state.verses;
                    adapter.notifyDataSetChanged();
                }
                // LayoutListener is registered for the list's next global layout pass.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return;
        if (state == null) {
            state = mainActivity.getViewModel();
        }
        adapter.listener = mainActivity;

        ActionBar supportActionBar = mainActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        Settings util = Settings.getInstance();
        // With hideToolbarOnScroll on, toolbar scroll hiding is switched on here and off again in
        // onPause.
        if (util.getFlag("hideToolbarOnScroll")) {
            mainActivity.scheduleToolbarScroll(true);
        }
    }

    @Override
    public void onResume() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.updateNavButtons(true);
            mainActivity.setBottomBarVisible(false);
        }

        super.onResume();
        if (mainActivity != null) {
            // A pending recreate request is handled by setNightMode(true) before the drawer and
            // titles are set.
            if (mainActivity.needsRecreate) mainActivity.setNightMode(true);

            mainActivity.drawerToggle.setDrawerIndicatorEnabled(true);

            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("");
                actionBar.setSubtitle("");
            }
            // change to history position, if any
            VerseLocation historyPos = null;
            // lastLocation counts only when resumed is also set, the same test onViewCreated uses
            // to leave loading to this method.
            if (mainActivity.resumed) historyPos = mainActivity.lastLocation;
            if (historyPos != null) {
                int bookId = historyPos.bookId;
                int chapterId = historyPos.chapterId;
                int versePos = historyPos.verseNum;
                if (state == null) state = getOrCreateState();
                VerseStub verseStub = null;
                // A verse number below 1 means the whole chapter, so a stub with verse 0 goes
                // through loadRequestAsync; otherwise only state.verseId is set and the page
                // reloads from state, e.g. verseNum 0 builds stub (bookId, chapterId, 0) while
                // verseNum 12 sets verseId to 12.
                if (versePos < 1) {
                    verseStub = VerseStub.create(bookId, chapterId, 0);
                    verseStub.verseId = 0;
                } else {
                    state.verseId = versePos;
                }
                // maxVerseId is refreshed from the database before either kind of load.
                state.maxVerseId = VerseDatabase.getLastVerseId();
                state.firstLoad = true;
                if (verseStub != null) {
                    loadRequestAsync(verseStub);
                } else {
                    adapter.clearVerses();
                    reloadContentInBackground();
                    state.saveSettings();
                }
                // ensure this only runs once
                mainActivity.lastLocation = null;
            }

            // enable drawer
            mainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // lock drawer closed
            mainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // refreshPending is a one-shot flag: when set, this call only clears it and skips the
            // reset below.
            if (mainActivity.refreshPending) {
                mainActivity.refreshPending = false;
            } else {
                // reloadNeeded is static, so clearing it affects every later onViewCreated, not
                // just this instance.
                MainActivity.reloadNeeded = false;
                mainActivity.closeActionMode();
                Settings util = Settings.getInstance();
                if (util.getFlag("hideToolbarOnScroll")) {
                    mainActivity.scheduleToolbarScroll(false);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ========= Button clicks ===================

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // While mainActivity.actionMode is non-null, a button click only calls closeActionMode and
        // does not change the chapter.
        if (mainActivity != null && mainActivity.actionMode != null) {
            mainActivity.closeActionMode();
            return;
        }
        int id = view.getId();
        if (id == R.id.fab_previousButton) {

            if (state == null) state = getOrCreateState();
            // Reads state.book directly, so the view model's book must already be set.
            int bookId = state.book.id;
            int chapterId = state.chapterId - 1;

            // Steps back one chapter: book 5 chapter 1 gives chapter 0, so book 4 loads at its
            // last chapter, its chapterCount; book 1 chapter 1 goes to book 40 chapter 1.
            if (bookId <= 1 && chapterId < 1) {
                // wrap around to book 40, chapter 1
                bookId = 40;
                state.book = BibleApp.instance.getBook(bookId);
                chapterId = 1;
            } else if (chapterId < 1) {
                bookId--;
                state.book = BibleApp.instance.getBook(bookId);
                chapterId = state.book.chapterCount;
            }
            state.chapterId = chapterId;
            VerseStub ref = VerseStub.create(bookId, chapterId, 0);
            ref.verseId = 0;
            // historyMode 2 asks refreshTitle to save history once, and firstLoad marks the
            // request as a fresh chapter load.
            state.historyMode = 2;
            state.firstLoad = true;
            loadRequestAsync(ref);

        } else if (id == R.id.fab_nextButton) {

            if (state == null) state = getOrCreateState();
            BookInfo book = state.book;
            int chapterId = state.chapterId + 1;
            int bookId = book.id;
            // Book 66 at chapter 22 gives 23 and wraps to book 1 chapter 1; any other book past
            // its chapterCount moves to chapter 1 of the next book. The first test uses a fixed
            // 22, not book.chapterCount.
            if (bookId >= 66 && chapterId > 22) {
                // loop to genesis
                state.book = BibleApp.instance.getBook(1);
                chapterId = 1;
                bookId = 1;
            } else if (chapterId > book.chapterCount) {
                bookId++;
                state.book = BibleApp.instance.getBook(bookId);
                chapterId = 1;
            }
            state.chapterId = chapterId;
            VerseStub ref = VerseStub.create(bookId, chapterId, 0);
            ref.verseId = 0;
            state.historyMode = 2;
            state.firstLoad = true;
            loadRequestAsync(ref);
        }
    }

    // ================ Click to Show Menu Items ===================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // A true result from closeActionMode consumes the click without running any menu action.
        if (mainActivity == null || mainActivity.closeActionMode()) return true;
        if (state == null) state = getOrCreateState();

        int id = item.getItemId();
        if (id == R.id.menu_dec_font) {  // reload fragment
            Settings util = Settings.getInstance();
            // Sizes move in steps of 2 between 16 and 40, with 22 as default: 18 decreases to 16,
            // after which a further decrease changes nothing; 38 increases to 40. The fragment is
            // reloaded only when the value changed.
            int textSize = util.getIntSetting("contentFontSize");
            if (textSize > 16) {
                textSize -= 2;
                util.putIntSetting("contentFontSize", textSize);
                reloadFragment();
            }

        } else if (id == R.id.menu_inc_font) {  // reload fragment
            Settings util = Settings.getInstance();
            int textSize = util.getIntSetting("contentFontSize");
            if (textSize < 40) {
                textSize += 2;
                util.putIntSetting("contentFontSize", textSize);
                reloadFragment();
            }

        } else if (id == R.id.menu_def_font) {  // restore at 22
            Settings util = Settings.getInstance();
            // Reset and maximum change nothing, and skip the reload, when the size already
            // matches.
            if (util.getIntSetting("contentFontSize") != 22) {
                util.putIntSetting("contentFontSize", 22);
                reloadFragment();
            }

        } else if (id == R.id.menu_max_font) {
            Settings util = Settings.getInstance();
            if (util.getIntSetting("contentFontSize") != 40) {
                util.putIntSetting("contentFontSize", 40);
                reloadFragment();
            }

        } else if (id == R.id.menu_font_size) {  // just set enabled
            Settings util = Settings.getInstance();
            int textSize = util.getIntSetting("contentFontSize");
            Menu menu = toolbar.getMenu();
            // Each size item is enabled only when its action would change the size, using the same
            // bounds as the handlers above.
            menu.findItem(R.id.menu_dec_font).setEnabled(textSize > 16);
            menu.findItem(R.id.menu_inc_font).setEnabled(textSize < 40);
            menu.findItem(R.id.menu_def_font).setEnabled(textSize != 22);
            menu.findItem(R.id.menu_max_font).setEnabled(textSize != 40);

        } else if (id == R.id.menu_select_books) {
            mainActivity.showBookList();

        } else if (id == R.id.action_audio) {
            // An ongoing download only brings its view back into sight.
            if (mainActivity.downloading) {
                mainActivity.setDownloadViewVisible(true);
            } else {
                BibleApp.getInstance(mainActivity.self).checkAudioFile();

                boolean usingObbFile = false, zipAlreadyExists = false;
                Settings util = Settings.getInstance();
                // audio source 1: obb file, 2: zip files
                if (util.getIntSetting("audioFileSource") == 1) {
                    usingObbFile = true;
                }

                if (usingObbFile) {
                    // Permission is asked only until it is granted once. After that the cached
                    // flag skips hasStoragePermission(). A refusal leaves audio unstarted.
                    if (!util.getFlag("obbPermissionGranted")) {
                        // Returning true consumes the tap even though audio does not start.
                        if (!mainActivity.hasStoragePermission()) return true;
                    }
                    util.putFlagSetting("obbPermissionGranted", true);
                } else {
                    int bookId = mainActivity.viewModel.getBookId();
                    String fileName = AudioItem.zipFileName(bookId);
                    String filePath;
                    filePath = util.getAudioPath() + fileName;
                    // The expected size comes from R.array.file_sizes, indexed from 0, so book 1
                    // is at index 0; File.length gives 0 for a missing file, which counts as
                    // absent.
                    long fileSize = BibleApp.instance.getResources().getIntArray(R.array.file_sizes)[bookId-1];
                    long currentSize = 0;
                    File zipFile = new File(filePath);
                    try {
                        currentSize = zipFile.length();
                        zipAlreadyExists = (currentSize > 0);
                    } catch (Exception ignored) {}
                    // too small means partial download
                    if (zipAlreadyExists) {
                        if (currentSize < fileSize) zipAlreadyExists = false;
                    }

                    // A complete zip is recorded as audio source 2, so later taps do not take the
                    // obb branch.
                    if (zipAlreadyExists) {
                        util.putFlagSetting("zipPermissionGranted", true);
                        util.putIntSetting("audioFileSource", 2);
                    }
                }

                // Audio starts at once from the obb file or a complete zip; otherwise the download
                // view shows the book and chapter, and the download starts only if storage
                // permission is already held.
                if (usingObbFile || zipAlreadyExists) {
                    mainActivity.startAudioService();

                } else {  // using individual zip files

                    BookInfo book = mainActivity.viewModel.getBook();
                    mainActivity.resetProgress();
                    mainActivity.audioBookTitle.setText(mainActivity.getString(R.string.audio_download_book, book.title, mainActivity.viewModel.chapterId));
                    mainActivity.setDownloadViewVisible(true);

                    if (mainActivity.hasStoragePermission()) {
                        // use zip file
                        Settings.getInstance().putFlagSetting("zipPermissionGranted", true);
                        mainActivity.startAudioDownload();
                    }
                }

            }

        } else {
            // Unhandled ids return false so the click is not consumed.
            return false;
        }

        return true;
    }

    // ================== Bible Version Changes ===========================

    public void setBibleVersion(int newVersion) {

        // Choosing the current translation does nothing, not even a reload.
        if (BibleApp.translationIndex == newVersion) {
            return;
        }
        if (state == null) state = getOrCreateState();
        // The global index and saved setting are updated before getLastVerseId is read, and
        // historyMode 1 asks refreshTitle to save history after the switch.
        BibleApp.translationIndex = newVersion;
        Settings util = Settings.getInstance();
        util.putIntSetting("bibleVersion", newVersion);
        state.maxVerseId = VerseDatabase.getLastVerseId();
        state.historyMode = 1;
        state.firstLoad = true;

        // get reference verse for top visible position
        if (state == null) state = getOrCreateState();
        Verse readingRef = null;
        try {
            // Any exception while finding, scrolling to or casting the top item, such as when no
            // row is visible, leaves readingRef null and falls back to the chapter start.
            int topPosition = layoutManager.findFirstVisibleItemPosition();
            // keep the top visible item at the top
            layoutManager.scrollToPositionWithOffset(topPosition, 0);
            readingRef = (Verse) adapter.getItem(topPosition);
            if (readingRef != null) {
                state.verseNum = readingRef.verseNum;
            }
        } catch (Exception e) {
            readingRef = null;
        }
        VerseStub request;
        // verseId 0 marks a chapter start stub, as in onClick and onResume; the stub built from
        // the top verse gets 1.
        if (readingRef == null) {
            request = VerseStub.create(state.book.id, state.chapterId, 0);
            request.verseId = 0;
        } else {
            request = VerseStub.fromVerse(readingRef);
            request.verseId = 1;
        }
        // The adapter gets the new version before the load begins.
        adapter.versionIndex = newVersion;

        loadRequestAsync(request);
    }

    // ======================= Support ==========================

    public final ReadingViewModel getOrCreateState() {
        // Returns the cached state, else the activity's view model; stays null while the fragment
        // has no activity.
        if (state != null) return state;

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            state = mainActivity.getViewModel();
        }
        return state;
    }

    public final void reloadContentInBackground() {
        // Each call starts its own thread; nothing here waits for or stops one started earlier.
        Runnable loadTask = new VersePageLoader(this);
        Thread background = new Thread(loadTask);
        background.start();
    }

    public final void loadRequestAsync(VerseStub request) {
        // Loading for a VerseStub runs on a new thread through ChapterIndexTask.
        ChapterIndexTask task = new ChapterIndexTask(this, request);
        new Thread(task).start();
    }

    public void refreshContent() {
        // The same reload sequence onResume uses for a history verse: force firstLoad, clear, load
        // in the background, then save settings.
        if (state == null) state = getOrCreateState();
        state.firstLoad = true;
        adapter.clearVerses();
        reloadContentInBackground();
        state.saveSettings();
    }

} // end ContentFragment
