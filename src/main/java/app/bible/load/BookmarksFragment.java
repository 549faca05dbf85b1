package app.bible.load;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import app.bible.adapter.BookmarkBooksAdapter;
import app.callback.SelectionListener;
import app.callback.VerseListener;
import app.bible.model.BookInfo;
import app.bible.util.MainThreadReleaser;

import java.util.List;

@SuppressWarnings("unused")
public class BookmarksFragment extends b.m.c.q implements SelectionListener
{
	public BookmarkBooksAdapter adapter;
	public static final int NO_BOOK = 0;
	public List<BookInfo> bookmarks;
	public int dataReady = 0;
	public Toolbar toolbar;
	public boolean kjvMode;
	public boolean showEmptyMessage = true;
    public String bookTitle;
    public VerseListener listener;

    @Override
    public void H(Context ctx)
    {
        super.H(ctx);
        // The listener is taken from the context only when the context implements VerseListener.
        // i0 casts the activity when the listener is still null.
        if (ctx instanceof VerseListener)
        {
            listener = (VerseListener) ctx;
        }
    }

	@Override
    public void K(Bundle savedInstanceState)
    {
        super.K(savedInstanceState);

        t0(true);
		// kjvMode decides whether BookmarksTitleUpdater appends a translation suffix to the
		// subtitle.
		kjvMode = BibleApp.hasValidTranslation();
    }

    @Override
    public View O(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.recycler_footer_fragment_layout, container, false);
    }

    @Override
    public void i0(View view, Bundle savedInstanceState)
    {
		RecyclerView rv;
		rv = view.findViewById(R.id.recycler_view);
		rv.setHasFixedSize(true);

		LinearLayoutManager llm = new LinearLayoutManager(l());
		rv.setLayoutManager(llm);

		//add a divider between the different recyclerview items
		Context context = view.getContext();
		b.t.b.l decoration = new b.t.b.l(context, 1);
		Drawable drawable = b.h.d.a.b(view.getContext(), R.drawable.grey_line);

		if(drawable != null)
        {
			decoration.g(drawable);
		}
		rv.g(decoration);

		// specify an adapter
        if (adapter == null)
        {
            adapter = new BookmarkBooksAdapter(this, null);
        }
		rv.setAdapter(adapter);

		MainActivity activity = (MainActivity) l();
		if (activity != null)
		{
		    // adapterClickListener is assigned only on this path, that is, when no listener was
		    // set earlier.
		    if (this.listener == null)
            {
                this.listener = (VerseListener) activity;
                adapter.adapterClickListener = this;
            }
            this.toolbar = activity.toolbar;
		}

		// showEmptyMessage is false after navigating into a book, so returning forces a fresh
		// load.
		if (MainActivity.debugFlag || !showEmptyMessage)
		{
			dataReady = 0;
		}

		// Reloads when there is no cached list or dataReady is 0. Otherwise the cached list is
		// redisplayed without a query.
		if ((bookmarks == null || bookmarks.size() == 0) || dataReady == 0)
		{
			new Thread(new BookmarkedBooksLoader(this)).start();
		}
        else
        {
            showBookmarks(null, false);
		}
	}

	@Override
	public void N(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.clear_list_menu, menu);
	}

	@Override
	public boolean X(MenuItem item)
	{
        b.m.c.r activity = l();
        // Shows a confirmation dialog. YES runs DownloadConfirmListener and NO does nothing.
        if (activity != null && item.getItemId() == R.id.menu_clear_list)
        {
            b.b.b.i.a builder = new b.b.b.i.a(activity, R.style.AlertDialogTheme);
            builder.g(R.string.clear_bookmarks_head);
            builder.a.c = android.R.drawable.ic_dialog_alert;
            builder.d(R.string.clear_bookmarks_desc);

            DownloadConfirmListener onClickListener = new DownloadConfirmListener(this);
            builder.a.h = "YES";
            builder.a.i = onClickListener;
            builder.a.j = "NO";
            builder.a.k = null;
            builder.i();

            return true;
        }
		return false;
	}

	@Override
	public void R()
	{
		// After this, onStart sends no selection, because it checks listener for null.
		listener = null;
		G = true;
	}

	@Override
	public void onStart(int bookId)
	{
        // If only one chapter, go straight there
        final int chapterCount = BibleApp.instance.getChapter(bookId).chapterCount;
        // A single-chapter book skips the chapter list and goes straight to chapter 1.
        if (chapterCount == 1)
        {
            if (listener != null)
                listener.onSelectionChanged(bookId, 1, 0, 1);
        }
        else
        {
            // Cleared so that returning here reloads the list and no empty-list dialog is shown.
            showEmptyMessage = false;
            MainActivity activity = (MainActivity) l();
            if (activity != null && !activity.isFinishing())
            {
                BookmarksFragment2 fragment = new BookmarksFragment2();
                fragment.callbacks = activity.verseListener;
                fragment.title = this.bookTitle;

                Bundle bundle = new Bundle();
                bundle.putInt("bookId", bookId);
                fragment.r0(bundle);

                activity.showFragment(fragment);
            }
        }
	}

    @Override
    public void onRangeSelected(int bookId, int verseId, int verseEnd)
    {
    }

    @Override
    public void onRangeChanged(int bookId, int chapterId)
    {
    }

	@Override
	public void e0()
	{
		G = true;

		b.m.c.r context = l();
		// Nothing to update when the fragment is not attached.
		if (context == null)
		{
			return;
		}

		MainActivity activity = (MainActivity) context;
        if (activity.y() != null)
        {
            b.b.b.a appBar = activity.y();
            if (appBar != null)
            {
                appBar.q(null);
                appBar.m(true);
                appBar.p(true);
            }
            activity.setNavigationEnabled(false);
            activity.setToolbarVisible(true);
        }

	}

	/**
	 * checkData true replaces the cached list with books; false reuses the cached list. Nothing is
	 * shown unless dataReady is nonzero and the list is non-empty. Otherwise an error dialog
	 * appears, but only while showEmptyMessage is set, and the screen is closed.
	 */
	public final void showBookmarks(List<BookInfo> books, boolean checkData)
	{
		if (checkData)
        {
            this.bookmarks = books;
		}

		if (dataReady == 0 || (this.bookmarks == null || this.bookmarks.size() == 0))
		{
			MainActivity activity = (MainActivity) l();
			if (activity != null)
			{
				if (showEmptyMessage)
				{
					BibleApp.showErrorDialog(activity, "Sorry, no bookmarks were found", "No Bookmarks");
				}
				closeIfEmpty();
			}
			return;
		}

		this.adapter.books = this.bookmarks;
        this.adapter.a_3.b();

		MainActivity activity = (MainActivity) l();
		b.b.b.a appBar = null;
        if (activity != null && activity.y() != null)
        {
            appBar = activity.y();
        }

        if (appBar != null)
        {
            Runnable r = new BookmarksTitleUpdater(this, activity, appBar);
            MainThreadReleaser.mainHandler.postDelayed(r, 0L);
        }
		
		// toolbar is set only in i0 when an activity was present.
		if (toolbar == null)
		{
			return;
		}

        Runnable r1 = new SearchTitleUpdater(this);
        MainThreadReleaser.mainHandler.postDelayed(r1, 0L);
    }

	/**
	 * After 100 ms, posts an ActivityTask for this fragment. Skipped when the activity is gone or
	 * finishing.
	 */
	public final void closeIfEmpty()
	{
		MainActivity activity = (MainActivity) l();
		if (activity == null || activity.isFinishing())
        {
            return;
        }
        Runnable r = new ActivityTask(activity, this);
        MainThreadReleaser.mainHandler.postDelayed(r, 100L);
    }
}
