/*
 * Fragment that lists the parallel verses for one verse, given as the serialized "verse" argument,
 * in a RecyclerView, with a toggle menu item that switches the translation used. On first display
 * VerseLinksLoader is started for that verse; later reloads use ParallelVersesLoader for the
 * current bibleId. Progress and title changes are posted to the main handler as Runnables.
 */
package app.bible.load;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.ParallelAdapter;
import app.bible.model.Passage;
import app.bible.model.Verse;
import app.bible.model.VerseRecord;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

/**
 * Displays the parallel verses for a selected verse.
 */
public class ParallelFragment extends Fragment {
	public ParallelAdapter adapter;
	public ProgressBar progressBar;
	public List<VerseRecord> verses = null;
	public MenuItem toggleMenuItem;
	/**
	 * Read in onViewCreated: when true, held verses are reused or a reload runs instead of
	 * VerseLinksLoader.
	 */
	public boolean cached = false;
	public Passage selectedChapter = null;
	public String refList = null;
	public Verse verseLocation = null;
	/**
	 * Translation index copied into adapter.bibleId; set from BibleApp.translationIndex in
	 * onCreate and changed by the toggle item.
	 */
	public int bibleId = 0;
	public static final int DEFAULT_MODE = 0;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// onAttach precedes onCreate, so the first attach finds no adapter; onViewCreated attaches
		// the activity as listener then.
		if (context instanceof MainActivity) {
			MainActivity activity = (MainActivity)context;
			if (adapter != null) {
				adapter.listener = activity;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		//initialize with current settings
		bibleId = BibleApp.translationIndex;

		// The verse argument is optional here, but onViewCreated dereferences verseLocation to build the
		// title whenever getSupportActionBar() is non-null.
		Bundle args = this.getArguments();
		if (args != null) {
			verseLocation = (Verse)args.getSerializable("verse");
		}

		// The adapter starts with no data source; onAttach and onViewCreated attach the activity once it is
		// available.
		adapter = new ParallelAdapter(null, null);
		adapter.bibleId = bibleId;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.lang_toggle, menu);
		// toggleMenuItem stays null until the options menu is inflated.
		toggleMenuItem = menu.findItem(R.id.eng_geez_toggle_button);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.parallel_content_frgment_layout, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.eng_geez_toggle_button) {

			// From any value other than 2 the toggle goes to 2; from 2 it goes to 4 when 2 is a
			// valid translation, otherwise to the app setting, so from 1 it cycles 2, 4, 2.
			if (this.bibleId != 2) {
				this.bibleId = 2;
			}
			else if (BibleApp.isValidTranslation(this.bibleId)) {
				this.bibleId = 4;
			}
			else {
				//revert to current settings
				this.bibleId = BibleApp.translationIndex;
			}
			//update the adapter
			adapter.bibleId = bibleId;

			// The progress bar is shown and the adapter cleared before the reload, so the old
			// translation's rows are not visible while the background load runs.
			postProgressVisible(true);

			//clear the data
			adapter.clear();

			//load the new data
			loadInBackground();

			result = true;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();

		MainActivity activity = (MainActivity)getActivity();

		if (activity != null && activity.getSupportActionBar() != null) {
			final ActionBar bar = activity.getSupportActionBar();
			if (bar != null) {
				bar.setHomeAsUpIndicator(null);
				bar.setDisplayHomeAsUpEnabled(true);
				bar.setDisplayShowHomeEnabled(true);
			}

			// Paging and the pager are switched off only when the activity and getSupportActionBar() are both
			// non-null.
			activity.updateNavButtons(false);

			activity.setBottomBarVisible(false);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		if (adapter == null) {
			adapter = new ParallelAdapter(null, null);
			adapter.bibleId = bibleId;
		}
		recyclerView.setAdapter(adapter);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		progressBar = view.findViewById(R.id.progress_bar);

		MainActivity host = (MainActivity)getActivity();
		// getActivity is null while detached, so the listener and bottom bar are set only when a
		// host exists.
		if (host != null) {
			if (adapter == null) {
				adapter = new ParallelAdapter(host, null);
			}
			else {
				adapter.listener = host;
			}
			host.setBottomBarVisible(false);
		}

		AppCompatActivity parent = (MainActivity)getActivity();
		if (parent != null && parent.getSupportActionBar() != null) {
			final ActionBar bar = parent.getSupportActionBar();
			BibleApp app = BibleApp.instance;
			// With shortName S, chapter 3 and verse 16, the title reads S 3:16 - followed by the
			// synoptic_header string.
			final String title = app.getBook(verseLocation.bookId).shortName + " " +
					verseLocation.chapterId + ":" + verseLocation.verseNum + " - " + app.getString(R.string.synoptic_header);

			final ChapterTitleUpdater uiTask = new ChapterTitleUpdater(this, title, bar);
			// Zero delay still defers the title change to a later main-thread pass, after this
			// method returns.
			MainThreadReleaser.mainHandler.postDelayed(uiTask, 0L);
		}

		// Cached with verses reuses them without loading; cached but empty reloads for bibleId;
		// not cached runs VerseLinksLoader for verseLocation first.
		if (cached && verses != null && verses.size() != 0) {
			postProgressVisible(false);
			adapter.items = this.verses;
			adapter.notifyDataSetChanged();
		}
		else {
			postProgressVisible(true);
			if (cached) {
				adapter.clear();
				loadInBackground();
			}
			else {
				// VerseLinksLoader receives verseLocation as a constructor argument and runs on
				// its own thread.
				final VerseLinksLoader task = new VerseLinksLoader(this, verseLocation);
				new Thread(task).start();
			}
		}
	}

	/**
	 * Each call starts its own thread running ParallelVersesLoader with this fragment.
	 */
	public final void loadInBackground() {
		final ParallelVersesLoader task = new ParallelVersesLoader(this);
		new Thread(task).start();
	}

	/**
	 * Posting via the main handler lets callers on any thread change the progress bar;
	 * ToggleVisibilityTask applies the value on a later main-thread pass.
	 */
	public final void postProgressVisible(boolean visible) {
		final ToggleVisibilityTask uiTask = new ToggleVisibilityTask(this, visible);
		MainThreadReleaser.mainHandler.postDelayed(uiTask, 0L);
	}
}
