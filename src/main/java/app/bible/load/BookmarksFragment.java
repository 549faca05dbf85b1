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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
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
public class BookmarksFragment extends Fragment implements SelectionListener
{
	public BookmarkBooksAdapter adapter;
	public List<BookInfo> bookmarks;
	public int bookmarkCount = 0;
	public Toolbar toolbar;
	public boolean useGeez;
	public boolean showEmptyMessage = true;
    public String toolbarTitle;
    public VerseListener listener;

    @Override
    public void onAttach(Context ctx)
    {
        super.onAttach(ctx);
        // The listener is taken from the context only when the context implements VerseListener.
        // onViewCreated casts the activity when the listener is still null.
        if (ctx instanceof VerseListener)
        {
            listener = (VerseListener) ctx;
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
		// useGeez decides whether BookmarksTitleUpdater appends a translation suffix to the
		// subtitle.
		useGeez = BibleApp.hasValidTranslation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.recycler_footer_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
		RecyclerView rv;
		rv = view.findViewById(R.id.recycler_view);
		rv.setHasFixedSize(true);

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		rv.setLayoutManager(llm);

		//add a divider between the different recyclerview items
		Context context = view.getContext();
		DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.grey_line);

		if(drawable != null)
        {
			decoration.setDrawable(drawable);
		}
		rv.addItemDecoration(decoration);

		// specify an adapter
        if (adapter == null)
        {
            adapter = new BookmarkBooksAdapter(this, null);
        }
		rv.setAdapter(adapter);

		MainActivity activity = (MainActivity) getActivity();
		if (activity != null)
		{
		    // The adapter listener is assigned only on this path, that is, when no listener was
		    // set earlier.
		    if (this.listener == null)
            {
                this.listener = (VerseListener) activity;
                adapter.listener = this;
            }
            this.toolbar = activity.bottomToolbar;
		}

		// showEmptyMessage is false after navigating into a book, so returning forces a fresh
		// load.
		if (MainActivity.reloadNeeded || !showEmptyMessage)
		{
			bookmarkCount = 0;
		}

		// Reloads when there is no cached list or bookmarkCount is 0. Otherwise the cached list is
		// redisplayed without a query.
		if ((bookmarks == null || bookmarks.size() == 0) || bookmarkCount == 0)
		{
			new Thread(new BookmarkedBooksLoader(this)).start();
		}
        else
        {
            showBookmarks(null, false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.clear_list_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        FragmentActivity activity = getActivity();
        // Shows a confirmation dialog. YES runs ClearBookmarksConfirmListener and NO does nothing.
        if (activity != null && item.getItemId() == R.id.menu_clear_list)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.clear_bookmarks_head);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.clear_bookmarks_desc);

            ClearBookmarksConfirmListener onClickListener = new ClearBookmarksConfirmListener(this);
            builder.setPositiveButton("YES", onClickListener);
            builder.setNegativeButton("NO", null);
            builder.show();

            return true;
        }
		return false;
	}

	@Override
	public void onDetach()
	{
		// After this, onBookSelected sends no selection, because it checks listener for null.
		listener = null;
		super.onDetach();
	}

	@Override
	public void onBookSelected(int bookId)
	{
        // If only one chapter, go straight there
        final int chapterCount = BibleApp.instance.getBook(bookId).chapterCount;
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
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null && !activity.isFinishing())
            {
                BookmarkVersesFragment fragment = new BookmarkVersesFragment();
                fragment.callbacks = activity;
                fragment.title = this.toolbarTitle;

                Bundle bundle = new Bundle();
                bundle.putInt("bookId", bookId);
                fragment.setArguments(bundle);

                activity.addFragment(fragment);
            }
        }
	}

    @Override
    public void onVerseSelected(int bookId, int verseId, int verseEnd)
    {
    }

    @Override
    public void onChapterSelected(int bookId, int chapterId)
    {
    }

	@Override
	public void onResume()
	{
		super.onResume();

		FragmentActivity context = getActivity();
		// Nothing to update when the fragment is not attached.
		if (context == null)
		{
			return;
		}

		MainActivity activity = (MainActivity) context;
        if (activity.getSupportActionBar() != null)
        {
            ActionBar appBar = activity.getSupportActionBar();
            if (appBar != null)
            {
                appBar.setHomeAsUpIndicator(null);
                appBar.setDisplayHomeAsUpEnabled(true);
                appBar.setDisplayShowHomeEnabled(true);
            }
            activity.updateNavButtons(false);
            activity.setBottomBarVisible(true);
        }

	}

	/**
	 * checkData true replaces the cached list with books; false reuses the cached list. Nothing is
	 * shown unless bookmarkCount is nonzero and the list is non-empty. Otherwise an error dialog
	 * appears, but only while showEmptyMessage is set, and the screen is closed.
	 */
	public final void showBookmarks(List<BookInfo> books, boolean checkData)
	{
		if (checkData)
        {
            this.bookmarks = books;
		}

		if (bookmarkCount == 0 || (this.bookmarks == null || this.bookmarks.size() == 0))
		{
			MainActivity activity = (MainActivity) getActivity();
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
        this.adapter.notifyDataSetChanged();

		MainActivity activity = (MainActivity) getActivity();
		ActionBar appBar = null;
        if (activity != null && activity.getSupportActionBar() != null)
        {
            appBar = activity.getSupportActionBar();
        }

        if (appBar != null)
        {
            Runnable r = new BookmarksTitleUpdater(this, activity, appBar);
            MainThreadReleaser.mainHandler.postDelayed(r, 0L);
        }
		
		// toolbar is set only in onViewCreated when an activity was present.
		if (toolbar == null)
		{
			return;
		}

        Runnable r1 = new BookmarkCountTitleTask(this);
        MainThreadReleaser.mainHandler.postDelayed(r1, 0L);
    }

	/**
	 * After 100 ms, posts a BookmarksCloser for this fragment. Skipped when the activity is gone or
	 * finishing.
	 */
	public final void closeIfEmpty()
	{
		MainActivity activity = (MainActivity) getActivity();
		if (activity == null || activity.isFinishing())
        {
            return;
        }
        Runnable r = new BookmarksCloser(activity, this);
        MainThreadReleaser.mainHandler.postDelayed(r, 100L);
    }
}
