/*
 * Shows a grid of chapter buttons for one book, headed by the book title, and passes a chosen
 * chapter either to the callback or to a new VerseListFragment. onCreate resolves bookId from the
 * "bookId" argument or from settings, looks up the book, and builds the labels and the adapter.
 * onViewCreated binds the adapter to the grid, sets the header and queues the action bar subtitle.
 * Both chapter taps and the Go menu item end in onChapterSelected. callback is wired in onAttach
 * or onStart and cleared in onDetach.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.Helpers.RecyclerViewAutoFit;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.ArrayList;
import java.util.List;

import app.ReadingViewModel;
import app.bible.adapter.ChapterNumberAdapter;
import app.bible.model.BookInfo;
import app.bible.util.FontCache;
import app.bible.util.MainThreadReleaser;
import app.callback.SelectionListener;
import app.callback.VerseListener;

/**
 * Fragment containing numeric buttons of the chapters in the book.
 *
 */
public class ChapterListFragment extends Fragment
									implements SelectionListener {

	/**
	 * Reset to the activity whenever it is null on attach or start; a single-chapter or chapter-0
	 * choice is reported only while it is set.
	 */
	public VerseListener callback;
	public ReadingViewModel settings = null;

	public ChapterNumberAdapter adapter;
	/**
	 * Label list shared with the adapter: "Go" sits at index 0 and chapter numbers follow, so each
	 * number label's index equals its chapter number.
	 */
	public List<String> chapterLabels;
	public BookInfo book;
	public int bookId;
	public TextView header;
	public boolean useGeez;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Requires a MainActivity host; settings is refreshed on every attach.
		MainActivity activity = (MainActivity)context;
		settings = activity.viewModel;
		if (callback == null) {
			callback = activity;
			// On re-attach the adapter already exists, so its callback is pointed back at this
			// fragment.
			if (adapter != null) {
				adapter.callback = this;
			}
		}
	}

	@Override
	public void onVerseSelected(int bookId, int chapterId, int verse) { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enables onCreateOptionsMenu, which adds the choose_book menu that holds the Go item.
		setHasOptionsMenu(true);
		this.useGeez = BibleApp.hasValidTranslation();
        Bundle args = getArguments();
        if (args != null) {
	        bookId = args.getInt("bookId");
        }
        // Same fallback as the book list: a missing key reads as 0, so the book comes from
        // settings.
        if (bookId < 1 || bookId > 66) {
        	bookId = settings.getBookId();
        }
    	// book must be resolved before loadChapterLabels runs and before onViewCreated uses its
    	// titles.
    	book = BibleApp.instance.getBook(bookId);
        loadChapterLabels();
		adapter = new ChapterNumberAdapter(this, chapterLabels, bookId);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.choose_book, menu);
	}

	/**
	 * Inflate the fragment layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recycler_view_grid_header_fragment, container, false);
		return rootView;
	}

	@Override
	public void onDetach() {
		callback = null;
		super.onDetach();
	}

	/**
	 * The "Go" item passes chapter 0, which onChapterSelected treats as a jump straight to chapter 1.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.choose_menu_go:
			onChapterSelected(bookId, 0);
			return true;
		}
		return false;
	}

	@Override
	public void onChapterSelected(int bookId, int chapterId) {
		BookInfo book = BibleApp.instance.getBook(bookId);
		int chapterCount = book.chapterCount;
		// A chapter below 1, or a book with a single chapter, reports chapter 1 to the callback.
		// Any other chapter opens VerseListFragment for it.
		if (chapterId < 1 || chapterCount == 1) {
			if (callback != null) {
				callback.onSelectionChanged(bookId, 1, 0, 1);
			}
		} else { 

			MainActivity activity = (MainActivity)getActivity();
			if (activity != null) {
				// A non-positive id is stored as 40.
				this.bookId = bookId < 1 ? 40 : bookId;
				VerseListFragment fragment = new VerseListFragment();
				fragment.callback = activity;
				// Set arguments
				Bundle args = new Bundle();
		        // VerseListFragment receives the book and chapter through these argument keys.
		        args.putInt("bookId", bookId);
		        args.putInt("chapterId", chapterId);
		        fragment.setArguments(args);
				
				// The verse list reports to the activity directly, not to this fragment.
				activity.addFragment(fragment);
			}
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // The book range is checked again on every resume, with settings as the fallback.
        if (bookId < 1 || bookId > 66) {
            bookId = settings.getBookId();
        }
		MainActivity activity = (MainActivity)getActivity();
		if (activity == null) return;
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
        	ab.setHomeAsUpIndicator(null);
    		ab.setDisplayHomeAsUpEnabled(true);
        	ab.setDisplayShowHomeEnabled(true);
        }
        activity.updateNavButtons(false);
        activity.setBottomBarVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity activity = (MainActivity)getActivity();
		// This runs only after onDetach cleared callback; onCreate has built the adapter by then,
		// so its callback can be reset.
		if (activity != null && callback == null) {
			callback = activity;
			adapter.callback = this;
		}
    }

	@Override
	public void onBookSelected(int bookId) { }
	
	/**
	 * Sets up the chapter grid, its header and the action bar title.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Does nothing when onCreate already filled the labels, so the grid keeps a single Go
		// entry.
		loadChapterLabels();
        RecyclerView mRecyclerView
        	= (RecyclerViewAutoFit)view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is created here only if onCreate did not create it, and it reuses the shared
        // label list.
        if (adapter == null) {
    		adapter = new ChapterNumberAdapter(this, chapterLabels, bookId);
        }
        mRecyclerView.setAdapter(adapter);
        // Set up header at start of grid of buttons
		header = (TextView)view.findViewById(R.id.fragment_header);
		header.setTypeface(FontCache.loadTypeface(getActivity(), "vg.ttf"));

		// Set the title in the Action Bar
		MainActivity activity = (MainActivity)getActivity();
		ActionBar actionBar = null;
		if (activity != null) {
			actionBar = activity.getSupportActionBar();
		}
		if (actionBar != null) {
			ChapterSubtitleUpdater chapterSubtitleUpdater = new ChapterSubtitleUpdater(this, activity, actionBar);
			// Queued on mainHandler with no delay rather than run inline.
			MainThreadReleaser.mainHandler.postDelayed(chapterSubtitleUpdater, 0L);
		}

		// The header follows the translation flag read in onCreate.
		if (useGeez) {
			header.setText(book.titleGeez);
		} else {
			header.setText(book.title);
		}
	}

	public final void loadChapterLabels() {
		// Labels are built once: a book with 3 chapters gives Go, 1, 2, 3. A list that is already
		// filled is left alone.
		if (chapterLabels == null || chapterLabels.size() == 0) {
    		if (chapterLabels == null) {
    			chapterLabels = new ArrayList<String>();
    		}
	    	// Resolves the book if this is called before onCreate has set it.
	    	if (book == null) {
	    		book = BibleApp.instance.getBook(bookId);
	    	}
	    	int cc = book.chapterCount;
			// first entry is "Go", followed by the chapter numbers
	        chapterLabels.add("Go");
	        for (int i = 0; i < cc; i++) {
	        	chapterLabels.add(Integer.toString(i + 1));
	        }
		}
	}

}
