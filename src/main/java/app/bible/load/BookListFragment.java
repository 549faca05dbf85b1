package app.bible.load;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class BookListFragment extends b.m.c.q
						implements 	SelectionListener,
									BookListAdapter.BookSelectionListener {

	public static final int UNSET = 0;
	
    public VerseListener callback;
	public ReadingViewModel settings = null;

	public OldTestamentListAdapter otAdapter;
	public NewTestamentListAdapter ntAdapter;
	public List<BookName> otBooks;
	public List<BookName> ntBooks;

	public TextView otHeader;
	public TextView ntHeader;
	public boolean useGeez;
	public int bookId = 1;

	@Override
	public void H(Context context) {
		super.H(context);
		if (context instanceof MainActivity) {
			MainActivity activity = (MainActivity)context;
			settings = activity.readingViewModel;
			callback = activity;
		}
	}

	@Override
	public void onRangeChanged(int startBookId, int endBookId) { }

	@Override
	public void onStart(int bookId) {
		BookInfo book = null;
		book = BibleApp.instance.getChapter(bookId);
		// A book with one chapter skips the chapter grid and reports chapter 1 straight to the
		// callback.
		int chapterCount = book.chapterCount;
		// a book with only one chapter goes directly to its verses
		if (chapterCount == 1) {
			if (callback != null) {
				callback.onSelectionChanged(bookId, 1, 0, 1);
			}
		} else {
			
			MainActivity activity = (MainActivity)l();
			if (activity != null) {
				// Ids below 1 fall back to 40, the first New Testament book; the lists put book
				// ids 40 to 66 in the New Testament.
				if (bookId < 1) {
					bookId = 40;
				}
				this.bookId = bookId;
				activity.showFragment(buildListener(activity, new ChapterListFragment(), bookId));
			}
		}
	}

	/**
	 * ChapterListFragment reads the id back under the same "bookId" key, so the two keys must
	 * match.
	 */
	private ChapterListFragment buildListener(MainActivity activity, ChapterListFragment fragment, int bookId) {
        fragment.callback = activity.callbackActivity;
        // Set arguments
        Bundle args = new Bundle();
        args.putInt("bookId", bookId);
        fragment.r0(args);
		return fragment;
	}

    /**
     * With no arguments bookId keeps its default of 1. A missing "bookId" key reads as 0, which
     * fails the 1 to 66 range check and falls back to the id saved in settings.
     */
    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);
		this.useGeez = BibleApp.hasValidTranslation();
		Bundle args = i_2;
		if (args != null) {
	        bookId = args.getInt("bookId");
		}
		if (bookId < 1 || bookId > 66) {
	        bookId = settings.getBookId();
		}
		loadBooks();
    }

	@Override
	public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.books_menu_fragment, container, false);
	}

	/**
	 * Drops the activity callback so no selection reaches an activity this fragment has left.
	 */
	@Override
	public void R() {
		callback = null;
		G = true;
	}

	@Override
	public void e0() {
		G = true;
		MainActivity activity = (MainActivity) l();
		if (activity == null) return;
		b.b.b.a ab = activity.y();
		if (ab != null) {
			ab.q(null);
			ab.m(true);
			ab.p(true);
		}
		activity.showSearchButton(false);
		activity.showEnglishMenuItem(false);
	}

    /**
     * Restores the callback if it was cleared and points both adapters back at this fragment. Both
     * adapters must already exist, which loadBooks ensures.
     */
    @Override
    public void g0() {
        G = true;
		MainActivity activity = (MainActivity)l();
		if (activity != null && callback == null) {
			callback = activity;
			otAdapter.selectionListener = this;
			ntAdapter.selectionListener = this;
		}
    }

	@Override
	public void i0(View view, Bundle savedInstanceState) {
		loadBooks();
        // Set up Old Testament book list
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(l());
        RecyclerView mRecyclerView;
        mRecyclerView = (RecyclerView)
                	view.findViewById(R.id.recycler_view_ot);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(otAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // One decoration is shared by both lists.
        b.t.b.l itemDecoration =
        	new b.t.b.l(BibleApp.instance, 1);
        mRecyclerView.g(itemDecoration);
        otAdapter.selectionListener = this;
		// Old Testament rows start at 0 for book 1, so book id 1 maps to row 0 and book 39 to row
		// 38.
		if (bookId < 40) {
			((LinearLayoutManager) mLayoutManager).L0(bookId - 1);
		}
        
        // Set up New Testament book list 
        mLayoutManager = new LinearLayoutManager(l());
        mRecyclerView = (RecyclerView)
                	view.findViewById(R.id.recycler_view_nt);
        mRecyclerView.setHasFixedSize(true);
        ntAdapter.selectionListener = this;
        mRecyclerView.setAdapter(ntAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.g(itemDecoration);
		// New Testament rows start at book 40, so book 40 maps to row 0 and book 66 to row 26.
		if (bookId >= 40) {
			((LinearLayoutManager) mLayoutManager).L0(bookId - 40);
		}

		otHeader = (TextView)view.findViewById(R.id.book_header_ot);
		otHeader.setTypeface(FontCache.loadTypeface(l(), "vg.ttf"));
		ntHeader = (TextView)view.findViewById(R.id.book_header_nt);
		ntHeader.setTypeface(FontCache.loadTypeface(l(), "vg.ttf"));

		// Fills in settings and callback if they were not set yet, so later selections still reach
		// the activity.
		if (settings == null || callback == null) {
			if (l() != null) {
				MainActivity activity = (MainActivity)l();
				settings = activity.readingViewModel;
				callback = activity;
			}
		}

		// Set the title in the Action Bar
		MainActivity activity = (MainActivity)l();
		b.b.b.a actionBar = null;
		if (activity != null && activity.y() != null) {
			actionBar = activity.y();
		}
		if (actionBar != null) {
			ActionBarTitleUpdater abTitleUpdater = new ActionBarTitleUpdater(activity, actionBar);
			// The title update is posted with no delay rather than run here, so it runs after the
			// current main-thread pass.
			MainThreadReleaser.handler.postDelayed(abTitleUpdater, 0L);
		}

		// useGeez picks the Geez or the English testament headings.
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
		// This runs from two lifecycle callbacks. Once both adapters exist and neither reports
		// zero, the lists are not rebuilt.
		if (otAdapter != null && ntAdapter != null
			&& ntAdapter.a() != 0 && otAdapter.a() != 0) {
			return;
		}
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
		BibleApp app = BibleApp.instance != null
						? BibleApp.instance
						: l() != null 
							? (BibleApp)l().getApplication() 
							: null;
		List<BookInfo> bookList = null;
		// With no app, or an empty chapter list, the books are loaded through BookLoader.
		if (app == null) {
			bookList = BookLoader.load("");
		} else {
			bookList = app.chapters;
			if (bookList == null || bookList.size() == 0) {
				app.chapters = BookLoader.load("");
			}
			bookList = app.chapters;
		}
		BookInfo book;
		BookName bookName;
		// The book list must hold at least 66 entries, or get throws IndexOutOfBoundsException.
		// Indices 0 to 38 are the 39 Old Testament books and 39 to 65 are the 27 New Testament
		// books.
		for (int i = 0; i < 39; i++) {
			bookName = new BookName();
			book = bookList.get(i);
			bookName.name = book.titleGeez;
			bookName.abbreviation = book.title;
			otBooks.add(bookName);
		}
		for (int i = 39; i < 66; i++) {
			bookName = new BookName();
			book = bookList.get(i);
			bookName.name = book.titleGeez;
			bookName.abbreviation = book.title;
			ntBooks.add(bookName);
		}
		bookList.clear();
		// The adapters are built after the lists are filled, using the current bookId.
		otAdapter = new OldTestamentListAdapter(this, otBooks, bookId);
		ntAdapter = new NewTestamentListAdapter(this, ntBooks, bookId);
	}

	@Override
	public void onRangeSelected(int bookId, int chapterId, int verse) { }

}
