/*
 * Shows the 66 book titles as two scrolling lists, Old Testament books 1–39 and New Testament
 * books 40–66, and sends a tapped book either straight to the callback or to a chapter grid.
 * onAttach takes settings and callback from MainActivity. onCreate settles bookId from the
 * arguments or from settings and builds both adapters through loadBooks. onViewCreated binds those
 * adapters to the two RecyclerViews and scrolls each list to the current book. Book taps come back
 * through onBookSelected, which the adapters reach through their selectionListener field.
 */
package app.bible.load;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.ArrayList;
import java.util.List;

import app.ReadingViewModel;
import app.bible.adapter.BookListAdapter;
import app.bible.adapter.NewTestamentListAdapter;
import app.bible.adapter.OldTestamentListAdapter;
import app.bible.model.BookInfo;
import app.bible.model.BookLoader;
import app.bible.model.BookName;
import app.bible.util.FontCache;
import app.bible.util.MainThreadReleaser;
import app.callback.SelectionListener;
import app.callback.VerseListener;

/**
 * Fragment containing buttons of the book names arranged in Old and New Testament headers.
 *
 */
public class BookListFragment extends Fragment
						implements 	SelectionListener,
									BookListAdapter.BookSelectionListener {

    /**
     * Set to the hosting MainActivity in onAttach, onStart or onViewCreated and cleared in
     * onDetach, so a single-chapter book tapped while detached is not reported.
     */
    public VerseListener callback;
	public ReadingViewModel settings = null;

	public OldTestamentListAdapter otAdapter;
	public NewTestamentListAdapter ntAdapter;
	public List<BookName> otBooks;
	public List<BookName> ntBooks;

	public TextView otHeader;
	public TextView ntHeader;
	public boolean useGeez;
	/**
	 * Current book on a 1–66 scale. It starts at 1, may be replaced in onCreate from the arguments
	 * or settings, and decides which list scrolls and to which row.
	 */
	public int bookId = 1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a MainActivity host supplies settings and callback here; any other host leaves both
		// null until onViewCreated tries again.
		if (context instanceof MainActivity) {
			MainActivity activity = (MainActivity)context;
			settings = activity.viewModel;
			callback = activity;
		}
	}

	@Override
	public void onChapterSelected(int startBookId, int endBookId) { }

	@Override
	public void onBookSelected(int bookId) {
		BookInfo book = null;
		book = BibleApp.instance.getBook(bookId);
		// The book's chapter count decides the route: one chapter reports the book at once, more
		// chapters open the chapter grid.
		int chapterCount = book.chapterCount;
		// a book with only one chapter goes directly to its verses
		if (chapterCount == 1) {
			// With no callback attached, a tap on a single-chapter book is ignored.
			if (callback != null) {
				callback.onSelectionChanged(bookId, 1, 0, 1);
			}
		} else {
			
			MainActivity activity = (MainActivity)getActivity();
			if (activity != null) {
				// A non-positive id is replaced by 40 before it is stored and passed on, so 0
				// becomes 40.
				if (bookId < 1) {
					bookId = 40;
				}
				this.bookId = bookId;
				// The chapter grid gets the activity as its callback and the book id as its
				// "bookId" argument, which ChapterListFragment.onCreate reads back.
				activity.addFragment(buildListener(activity, new ChapterListFragment(), bookId));
			}
		}
	}

	/**
	 * Returns the same fragment it was given, after setting its callback and replacing its
	 * arguments with a Bundle that holds only bookId.
	 */
	private ChapterListFragment buildListener(MainActivity activity, ChapterListFragment fragment, int bookId) {
        fragment.callback = activity;
        // Set arguments
        Bundle args = new Bundle();
        args.putInt("bookId", bookId);
        fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Read once here; it decides which header strings onViewCreated shows.
		this.useGeez = BibleApp.hasValidTranslation();
		Bundle args = getArguments();
		if (args != null) {
	        bookId = args.getInt("bookId");
		}
		// An argument bundle without the key yields 0 from getInt, which is outside 1–66 and takes
		// the book from settings. With no bundle the field keeps its initial 1. settings must
		// already be set by onAttach at this point.
		if (bookId < 1 || bookId > 66) {
	        bookId = settings.getBookId();
		}
		// Adapters are built here, before any view exists, so onStart and onViewCreated can set
		// their selectionListener.
		loadBooks();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.books_menu_fragment, container, false);
	}

	@Override
	public void onDetach() {
		// Clearing callback makes the next onStart see null and re-wire it, together with both
		// adapters' listeners.
		callback = null;
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity activity = (MainActivity) getActivity();
		if (activity == null) return;
		ActionBar ab = activity.getSupportActionBar();
		if (ab != null) {
			// Passing null restores the default up indicator.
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
		// This runs only when callback was cleared by onDetach. onCreate has already built both
		// adapters, so their listeners can be pointed back at this fragment.
		if (activity != null && callback == null) {
			callback = activity;
			otAdapter.selectionListener = this;
			ntAdapter.selectionListener = this;
		}
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Normally returns at once because onCreate already filled both adapters; it rebuilds them
		// only if either one is missing or empty.
		loadBooks();
        // Set up Old Testament book list
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView mRecyclerView;
        mRecyclerView = (RecyclerView)
                	view.findViewById(R.id.recycler_view_ot);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(otAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A single divider decoration, built on the application instance, is shared by both lists.
        DividerItemDecoration itemDecoration =
        	new DividerItemDecoration(BibleApp.instance, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        otAdapter.selectionListener = this;
		// Old Testament rows are 0-based, so book 10 scrolls to row 9. A New Testament book leaves
		// this list at its top.
		if (bookId < 40) {
			((LinearLayoutManager) mLayoutManager).scrollToPosition(bookId - 1);
		}
        
        // Set up New Testament book list 
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = (RecyclerView)
                	view.findViewById(R.id.recycler_view_nt);
        mRecyclerView.setHasFixedSize(true);
        ntAdapter.selectionListener = this;
        mRecyclerView.setAdapter(ntAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
		// New Testament rows start at book 40, so book 45 scrolls to row 5.
		if (bookId >= 40) {
			((LinearLayoutManager) mLayoutManager).scrollToPosition(bookId - 40);
		}

		otHeader = (TextView)view.findViewById(R.id.book_header_ot);
		otHeader.setTypeface(FontCache.loadTypeface(getActivity(), "vg.ttf"));
		ntHeader = (TextView)view.findViewById(R.id.book_header_nt);
		ntHeader.setTypeface(FontCache.loadTypeface(getActivity(), "vg.ttf"));

		// Fallback for a host that was not recognised as MainActivity in onAttach.
		if (settings == null || callback == null) {
			if (getActivity() != null) {
				MainActivity activity = (MainActivity)getActivity();
				settings = activity.viewModel;
				callback = activity;
			}
		}

		// Set the title in the Action Bar
		MainActivity activity = (MainActivity)getActivity();
		ActionBar actionBar = null;
		if (activity != null && activity.getSupportActionBar() != null) {
			actionBar = activity.getSupportActionBar();
		}
		if (actionBar != null) {
			ActionBarTitleUpdater abTitleUpdater = new ActionBarTitleUpdater(activity, actionBar);
			// The title update is queued on mainHandler with no delay instead of running inline.
			MainThreadReleaser.mainHandler.postDelayed(abTitleUpdater, 0L);
		}

		if (useGeez) {
			otHeader.setText(R.string.geez_ot);
			ntHeader.setText(R.string.geez_nt);
		} else {
			otHeader.setText(R.string.eng_ot);
			ntHeader.setText(R.string.eng_nt);
		}
    }
    
	/**
	 * Loads the Old and New Testament book names and creates their adapters.
	 */
	public final void loadBooks() {
		// Adapters that already hold items are kept, so repeated calls rebuild nothing.
		if (otAdapter != null && ntAdapter != null
			&& ntAdapter.getItemCount() != 0 && otAdapter.getItemCount() != 0) {
			return;
		}
		// Existing lists are cleared and refilled rather than replaced, so the same list objects
		// are reused.
		if (ntBooks == null) {
			ntBooks = new ArrayList<BookName>();
		} else {
			ntBooks.clear();
		}
		if (otBooks == null) {
			otBooks = new ArrayList<BookName>();
		} else {
			otBooks.clear();
		}
		// Takes the application from BibleApp.instance, or else from the activity. With neither,
		// the books are loaded directly and are not cached.
		BibleApp app = BibleApp.instance != null
						? BibleApp.instance
						: getActivity() != null 
							? (BibleApp)getActivity().getApplication() 
							: null;
		List<BookInfo> bookList = null;
		if (app == null) {
			bookList = BookLoader.loadBooks("");
		} else {
			bookList = app.books;
			// A missing or empty book cache on the app is filled here and reused by later calls.
			if (bookList == null || bookList.size() == 0) {
				app.books = BookLoader.loadBooks("");
			}
			bookList = app.books;
		}
		BookInfo book;
		BookName bookName;
		// Indices 0–38 fill the Old Testament list and 39–65 the New Testament list, so the loaded
		// list needs at least 66 entries or get throws.
		for (int i = 0; i < 39; i++) {
			bookName = new BookName();
			book = bookList.get(i);
			bookName.titleGeez = book.titleGeez;
			bookName.title = book.title;
			otBooks.add(bookName);
		}
		for (int i = 39; i < 66; i++) {
			bookName = new BookName();
			book = bookList.get(i);
			bookName.titleGeez = book.titleGeez;
			bookName.title = book.title;
			ntBooks.add(bookName);
		}
		// Both adapters receive bookId, so it must already be settled when this runs.
		otAdapter = new OldTestamentListAdapter(this, otBooks, bookId);
		ntAdapter = new NewTestamentListAdapter(this, ntBooks, bookId);
	}

	@Override
	public void onVerseSelected(int bookId, int chapterId, int verse) { }

}
