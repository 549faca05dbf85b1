package app.bible.load;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.BookmarkVersesAdapter;
import app.callback.SelectionListener;
import app.callback.VerseListener;
import app.bible.model.BookInfo;
import app.bible.model.Verse;
import app.bible.util.FontCache;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

import java.util.List;

/**
* Based on the Android {@link Fragment} class, this class shows a list of bookmarks and
* allows the user to view the previously bookmarked content.
*
*/
public class BookmarkVersesFragment 
extends Fragment 
implements SelectionListener {

	//******************************************
	// Working or display fields
	//******************************************

	// The activity containing this view
	public VerseListener callbacks;
	public String title;
	/**
	 * 0 means no book was given; onCreate then falls back to the stored "bookId" setting.
	 */
	public int bookId = 0;


	//********************************************
	// Internal fields
	//********************************************

	public List<Verse> bookmarks;
	public BookmarkVersesAdapter adapter;
	public TextView headerView;
	public Toolbar toolbar;

	public boolean useGeez;

	//*******************************************
	// Override Fragment methods
	//*******************************************

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// callbacks is set only when the context implements VerseListener. Otherwise it stays null
		// until onViewCreated assigns the activity.
		if(activity instanceof VerseListener) {
			callbacks = (VerseListener)activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		useGeez = BibleApp.hasValidTranslation();

		// Grab the arguments if present
		Bundle args = this.getArguments();

		if(args != null) {
			// A missing "bookId" key yields 0, which triggers the fallback below.
			bookId = args.getInt("bookId");
		}

		// Attempt to use last known book if not passed in
		if(bookId == 0) {
			// A stored value of 0 leaves bookId at 0.
			bookId = Settings.getInstance().getIntSetting("bookId");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(com.fenrelix.TigrignaBible.R.menu.clear_list_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		// --------------------------------------
		// Inflate the card view layout UI and get widgets
		View view = inflater.inflate(
			com.fenrelix.TigrignaBible.R.layout.bookmarks_fragment_layout, container, false);

		return view;
	}

	@Override
	public void onDetach() {
		// Clearing callbacks makes onVerseSelected stop forwarding selections.
		callbacks = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentActivity activity = getActivity();
		// When getActivity() gives null, the menu item is left unhandled.
		if (activity == null) {
			return false;
		}
		switch(item.getItemId()) {
		case com.fenrelix.TigrignaBible.R.id.menu_clear_list:
			// Clear the list
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.fenrelix.TigrignaBible.R.style.AlertDialogTheme);

			builder.setTitle(com.fenrelix.TigrignaBible.R.string.clear_bookmarks_head);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(com.fenrelix.TigrignaBible.R.string.clear_bookmarks_book_desc);
			ClearBookBookmarksConfirmListener onClickListener = new ClearBookBookmarksConfirmListener(this);
			builder.setPositiveButton("YES", onClickListener);
			builder.setNegativeButton("NO", null);

			// Display the dialog for confirmation
			builder.show();
			return true;
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		MainActivity activity = (MainActivity)getActivity();
		if (activity != null && activity.getSupportActionBar() != null) {
			ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setHomeAsUpIndicator(null);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowHomeEnabled(true);
			}

			activity.updateNavButtons(false);
			activity.setBottomBarVisible(true);
		}
	}

	//*******************************************
	// SelectionListener methods
	//*******************************************

	@Override
	public void onChapterSelected(int selStart, int selEnd) {
	}

	@Override
	public void onVerseSelected(int bookId, int chapterId, int verseId) {
		if(callbacks != null) {
			callbacks.onSelectionChanged(bookId, chapterId, verseId, 1);
		}
	}

	@Override
	public void onBookSelected(int selStart) {
		/* do nothing */
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView recyclerView = (RecyclerView)view.findViewById(com.fenrelix.TigrignaBible.R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		// The adapter is created once and reused, so it keeps the bookId current at its creation.
		if(adapter == null) {
			adapter = new BookmarkVersesAdapter(this, null, bookId);
		}

		recyclerView.setAdapter(adapter);

		headerView = (TextView)view.findViewById(com.fenrelix.TigrignaBible.R.id.fragment_header);
		Typeface face = FontCache.loadTypeface(view.getContext(), "vg.ttf");
		headerView.setTypeface(face);

		MainActivity activity = (MainActivity)getActivity();
		if(activity != null) {
			if(callbacks == null) {
				callbacks = activity;
				// The adapter listener is set only when callbacks was still null here, that is, when
				// onAttach got no VerseListener.
				adapter.listener = this;
			}
			toolbar = activity.bottomToolbar;
		}

		// The bookmark list is loaded on a new thread only when none is held. Otherwise the held
		// list is shown again.
		if(bookmarks == null || bookmarks.size() == 0) {
			// Load content in a worker thread
			Runnable loader = new BookmarkLoader(this);
			Thread thread = new Thread(loader);
			thread.start();

		}
		else {
			setBookmarks(null, false); // show the existing bookmarks
		}
	}

	//********************************************
	// Private methods
	//********************************************

	/**
	* Display the bookmark list in the adapter.
	*
	* @param myBookmarks Bookmarks from the database
	*/
	public final void setBookmarks(List<Verse> myBookmarks, boolean display) {
		// When display is false the argument is ignored and the held list is shown.
		if(display) {
			bookmarks = myBookmarks;
		}

		// A null or empty list leads to closeAfterDelay instead.
		if(bookmarks != null && bookmarks.size() != 0) {
			adapter.verses = bookmarks;
			// Refresh the list
			adapter.notifyDataSetChanged();
			
			ActionBar actionBar = null;
			MainActivity activity = (MainActivity)getActivity();

			if(activity != null && activity.getSupportActionBar() != null) {
				actionBar = activity.getSupportActionBar();
			}

			// Update the action bar
			if(actionBar != null) {
				// Action bar and header updates are posted through mainHandler rather than applied
				// directly.
				Runnable update = new BookmarkVersesTitleTask(this, activity, actionBar);
				MainThreadReleaser.mainHandler.postDelayed(update, 0);
			}

			// Set the header
			if(headerView != null) {
				BibleApp mainApp = BibleApp.getInstance(getActivity());

				if(mainApp != null) {
					BookInfo chapter = mainApp.getBook(bookId);
					Runnable setTitle = new VerseTextTask(this, chapter);
					MainThreadReleaser.mainHandler.postDelayed(setTitle, 0);
				}
			}

			if(toolbar != null) {
				toolbar.setTitle(title);
			}
		} 

		else {
			closeAfterDelay();
		}
	}

	public final void closeAfterDelay() {
		MainActivity activity = (MainActivity)getActivity();

		// Nothing is scheduled when there is no activity or it is finishing.
		if(activity == null || activity.isFinishing()) {
			return;
		}
		Runnable clearBookmarks = new BookmarkVersesCloser(this, activity);
		// Posted with a 100 ms delay, unlike the zero-delay posts above.
		MainThreadReleaser.mainHandler.postDelayed(clearBookmarks, 100);
	}
}
