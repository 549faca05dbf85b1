/*
 * Fragment that lists cross-reference verses for a chosen verse in a RecyclerView, with a menu
 * item that switches the translation used. CrossRefLoader is started when nothing is cached, and
 * CrossReferenceVersesLoader is started on each reload for the current bibleId. Progress, title
 * and close changes are posted to the main handler as small Runnables.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.CrossRefAdapter;
import app.bible.model.Passage;
import app.bible.model.VerseRecord;
import app.bible.model.VerseStub;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

//Displays the cross-reference verses for a selected verse
public class CrossReferenceFragment extends Fragment {
	public CrossRefAdapter adapter;
	public List<VerseStub> crossReferences;
	public ProgressBar progressBar;
	public MenuItem menuItem;
	public String bookName;
	public String languageName;
	/**
	 * Read in onViewCreated: when true, held verses are reused or a reload runs instead of
	 * CrossRefLoader.
	 */
	public boolean cached = false;
	public List<Passage> passages = null;
	public List<VerseRecord> verses = null;
	/**
	 * Translation index handed to the adapter; taken from BibleApp.translationIndex in onCreate
	 * and changed by the toggle item.
	 */
	public int bibleId = 0;
	public static final int DEFAULT_MODE = 0;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// onAttach runs before onCreate, so on a first attach adapter is still null and
		// onViewCreated sets the listener instead.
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

		//initialize to current settings
		bibleId = BibleApp.translationIndex;

		// Created with no data source; onAttach and onViewCreated attach the activity when there is one.
		adapter = new CrossRefAdapter(null, null);
		adapter.setBibleId(bibleId);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.lang_toggle, menu);
		// menuItem stays null until the options menu is inflated from lang_toggle.
		menuItem = menu.findItem(R.id.eng_geez_toggle_button);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.parallel_content_frgment_layout, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.eng_geez_toggle_button) {
			// From any value other than 2 the toggle goes to 2; from 2 it goes to 4 when 2 is a
			// valid translation, otherwise to the app setting, so starting from 1 it cycles 2, 4,
			// 2, 4.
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
			adapter.setBibleId(bibleId);

			// Progress is shown and the adapter cleared before the reload starts, so the previous
			// translation's rows are not visible while the background load runs.
			setProgressVisible(true);

			//clear the details
			adapter.clear();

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
			adapter = new CrossRefAdapter(null, null);
			adapter.setBibleId(bibleId);
		}

		recyclerView.setAdapter(adapter);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		progressBar = view.findViewById(R.id.progress_bar);

		MainActivity host = (MainActivity)getActivity();

		// getActivity is null while the fragment is detached, so the listener and bottom bar are
		// set only when a host exists.
		if (host != null) {
			adapter.listener = host;
			host.setBottomBarVisible(false);
		}

		MainActivity parent = (MainActivity)getActivity();
		if (parent != null && parent.getSupportActionBar() != null) {
			final ActionBar bar = parent.getSupportActionBar();
			final Runnable uiTask = new CrossReferenceTitleTask(this, parent, bar);
			// Zero delay still defers the title update to a later main-thread pass, after this
			// method returns.
			MainThreadReleaser.mainHandler.postDelayed(uiTask, 0L); //time offset
		}

		// Cached with verses reuses them without loading; cached but empty runs CrossReferenceVersesLoader;
		// not cached runs CrossRefLoader first.
		if (cached && verses != null && verses.size() != 0) {
			setProgressVisible(false);
			adapter.items = verses;
			adapter.notifyDataSetChanged();
		}
		else {
			setProgressVisible(true);
			if (cached) {
				adapter.clear();
				loadInBackground();
			}
			else {
				final Runnable task = new CrossRefLoader(this);
				new Thread(task).start();
			}
		}
	}

	/**
	 * Each call starts its own thread running CrossReferenceVersesLoader with this fragment.
	 */
	public final void loadInBackground() {
		final Runnable task = new CrossReferenceVersesLoader(this);
		new Thread(task).start();
	}

	/**
	 * Does nothing when there is no activity or it is finishing; otherwise CrossReferencesCloser runs
	 * 100 ms later on the main handler.
	 */
	public final void scheduleClose() {
		MainActivity activity = (MainActivity)getActivity();
		if (activity != null && !activity.isFinishing()) {
			final CrossReferencesCloser uiTask = new CrossReferencesCloser(activity, this);
			//post after 100ms
			MainThreadReleaser.mainHandler.postDelayed(uiTask, 100L);
		}
	}

	/**
	 * Posting through the main handler lets this be called from a background thread; the progress
	 * bar changes on a later main-thread pass, not immediately.
	 */
	public final void setProgressVisible(boolean visible) {
		final VisibilityUpdater uiTask = new VisibilityUpdater(this, visible);
		MainThreadReleaser.mainHandler.postDelayed(uiTask, 0L);
	}
}
