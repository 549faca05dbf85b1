/*
 * Shows verse search results in a RecyclerView and drives the search from saved settings.
 * onViewCreated reads the saved range, match type, titles mode and text, then either starts a
 * SearchCountTask thread or calls loadResults directly. loadResults either reopens the search
 * form, shows an empty message, or starts a SearchVerseLoader thread. The action bar title comes
 * from a posted SearchResultsTitleTask, and the verse listener in activity is dropped in
 * onDestroyView and reattached in onStart.
 */
package app.bible.load;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.SearchAdapter;
import app.callback.VerseListener;
import app.bible.model.VerseRecord;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

/** @noinspection ALL*/
public class SearchFragment extends Fragment {
	/**
	 * hitCount starts at this value, which sends loadResults down the no-results path.
	 */
	public static final int DEFAULT_INT = 0;

	/**
	 * Set to the host's bottomToolbar in onViewCreated; loadResults writes the empty-result text
	 * to it.
	 */
	public Toolbar toolbar = null;
	public RecyclerView recyclerView = null;
	public SearchAdapter resultAdapter = null;
	public List<VerseRecord> results = null;
	/**
	 * Listener handed to SearchAdapter; set from the context in onAttach, cleared in onDestroyView
	 * and restored in onStart.
	 */
	public VerseListener activity = null;
	
	public String searchText;
	public String searchType;
	/**
	 * Book range read from settings; loadResults starts loading verses only when startBookId is
	 * above 0 and lastBookId above 1.
	 */
	public int startBookId = 0;
	public int lastBookId = 0;
	public int titlesMode = 0;
	public int bookCount = DEFAULT_INT;
	public int bibleVersion = DEFAULT_INT;
	/**
	 * Set after the first empty result reopens the search form, so the next empty result shows the
	 * message instead.
	 */
	public boolean emptyMessageShown = false;
	/**
	 * loadResults treats any value other than DEFAULT_INT as a search with hits; onViewCreated
	 * resets it each time.
	 */
	public int hitCount = DEFAULT_INT;
	public boolean isGeez = false;

    // Without results the search form is reopened once; after that the empty message is shown.
    public final void loadResults() {
        String text;
        Application app = BibleApp.instance;
        // A hit count of 0 means no search has produced results. Any other count reloads the verses.
        if (this.hitCount == DEFAULT_INT) {
            if (!this.emptyMessageShown) {
                Fragment fragment = this;
                MainActivity activity = (MainActivity) fragment.getActivity();
                if (activity != null) {
                    // The search form is opened through a task posted with a 200 ms delay rather
                    // than at once.
                    ShowSearchFormTask wrapperTask = new ShowSearchFormTask(activity);
                    MainThreadReleaser.mainHandler.postDelayed(wrapperTask, 200);
                }
                this.emptyMessageShown = true;
            } else {
            	text = app.getString(R.string.search_empty);
                Fragment fragment2 = this;
                Activity context = fragment2.getActivity();
                BibleApp.showMessage(context, text);
                // The empty text is shown both as a message and as the bottom toolbar title, so
                // toolbar must already be set.
                this.toolbar.setTitle(text);
            }
        } else {
            if (this.results != null) {
                // Earlier results are cleared in place and bookCount is reset before the reload
                // starts.
                this.results.clear();
            }
            this.bookCount = DEFAULT_INT;
            if (this.startBookId > 0 && this.lastBookId > 1) {
                Runnable task = new SearchVerseLoader(this);
                new Thread(task).start();
            }
        }
    }

    /**
     * shouldSelect is passed through to SearchResultsTitleTask; nothing is posted when the host
     * has no support action bar.
     */
    public final void updateActionBar(boolean shouldSelect) {

        Fragment fragment = this;
        Activity act = fragment.getActivity();
        MainActivity activity = (MainActivity) act;
        ActionBar actionBar = null;
        if (activity != null && activity.getSupportActionBar() != null) {
            actionBar = activity.getSupportActionBar();
        }
        if (actionBar == null) {
            return;
        }
        String suffix = "";
        // The suffix depends on bibleVersion, read from BibleApp.translationIndex in onCreate;
        // versions other than 4 and 5 get an empty suffix.
        if (this.bibleVersion == 4) {
            suffix = " (KJV)";
        } else if (this.bibleVersion == 5) {
            suffix = " (ASV)";
        }
        Runnable task = new SearchResultsTitleTask(this, activity, actionBar, suffix, shouldSelect);
        // The title task is posted with a 100 ms delay.
        MainThreadReleaser.mainHandler.postDelayed(task, 100);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (this.activity == null) {
            // The context is cast to MainActivity, so a host of any other type makes this cast
            // throw ClassCastException.
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
        // Translation index and Geez flag are captured once here; onViewCreated then uses isGeez
        // to choose which saved text to read.
        this.bibleVersion = BibleApp.translationIndex;
        this.isGeez = BibleApp.hasValidTranslation();
        // The adapter is built with the listener set in onAttach and the current results, which
        // may still be null at this point.
        this.resultAdapter = new SearchAdapter(this.activity, this.results);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.search_menu_search);
        Drawable menuIcon = searchItem.getIcon();

        Fragment fragment = this;
        Context context = fragment.getActivity();
        if (context != null) {
            // The icon is wrapped, tinted blue and set back on the same item; without a host it
            // keeps its own color.
            Drawable wrappedIcon = DrawableCompat.wrap(menuIcon);
            DrawableCompat.setTint(wrappedIcon, ContextCompat.getColor(context, R.color.blue));
            menu.findItem(R.id.search_menu_search).setIcon(wrappedIcon);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        View view = inflater.inflate(R.layout.recycler_footer_fragment_layout, container, false);
        // In night mode the whole fragment view gets the light grey background.
        if (BibleApp.instance.nightMode) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.light_grey));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is dropped here and restored from the host in onStart.
        this.activity = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.search_menu_search) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                ShowSearchFormTask task = new ShowSearchFormTask(activity);
                MainThreadReleaser.mainHandler.postDelayed(task, 200);
            }

            return true;
        }

        return false;
    }

	@Override
	public void onResume() {
		super.onResume();
		
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(null);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }

            activity.updateNavButtons(false);
            // Unlike the search form, which hides the bottom bar, the results screen keeps it
            // visible.
            activity.setBottomBarVisible(true);
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		
        MainActivity activity = (MainActivity) getActivity();
        // Reattaches only when the listener was cleared. resultAdapter exists here because onCreate
        // always creates it.
        if (activity != null && this.activity == null) {
            this.activity = activity;
            this.resultAdapter.listener = activity;
        }
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        // onCreate normally creates the adapter; this covers a null adapter before it is attached
        // to the list.
        if (this.resultAdapter == null) {
            this.resultAdapter = new SearchAdapter(this.activity, this.results);
        }

        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.resultAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (this.resultAdapter == null) {
            this.resultAdapter = new SearchAdapter(this.activity, this.results);
        }

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            this.toolbar = activity.bottomToolbar;
        }

        // The action bar title is requested before the settings are read, with shouldSelect false.
        this.updateActionBar(false);
		
		Settings settings = Settings.getInstance();
        this.startBookId = settings.getIntSetting("searchStartBookId");
        this.lastBookId = settings.getIntSetting("searchLastBookId");
        this.searchType = settings.getStringSetting("searchType");
        this.titlesMode = settings.getIntSetting("searchTitles");
		
        if (this.isGeez) {
            this.searchText = settings.getStringSetting("searchTextGeez");
        } else {
            this.searchText = settings.getStringSetting("searchTextEng");
        }

        // Non-Geez searches are held to titles mode 200 and the correction is saved back, the same
        // value the search form forces.
        if (!this.isGeez && this.titlesMode != 200) {
            this.titlesMode = 200;
            settings.putIntSetting("searchTitles", this.titlesMode);
        }

        // hitCount is reset each time the view is created, before deciding whether to count.
        this.hitCount = DEFAULT_INT;
        // Background computation starts only when range, type and text are all set. Otherwise
        // loadResults runs now with a hit count of 0.
        if (this.startBookId != 0 && this.lastBookId != 0 && !this.searchType.isEmpty() && !this.searchText.isEmpty()) {
            // The count runs on a new thread that is given the fragment itself.
            Runnable task = new SearchCountTask(this);
            new Thread(task).start();
        } else {
            loadResults();
        }
	}
}
