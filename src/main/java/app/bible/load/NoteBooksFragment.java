/*
 * Lists the books that have chapter notes in a RecyclerView through NoteBooksAdapter, filled by a
 * LoadBooksRunnable thread started each time the view is created. The fragment is the adapter's
 * ChapterListener: picking a book pushes a ChapterNotesFragment carrying the book id and
 * toolbarTitle. The options menu offers clearing the list after a YES/NO dialog handled by
 * ClearNotesConfirmListener, and closeAfterDelay queues a NoteBooksCloser to close the fragment.
 * onResume turns on up-navigation in the action bar and shows the bottom bar.
 */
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

import app.bible.adapter.NoteBooksAdapter;
import app.bible.model.Annotation;
import app.bible.model.BookInfo;
import app.bible.util.MainThreadReleaser;
import app.callback.ChapterListener;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

/**
 * Lists books with chapter notes; choosing one opens ChapterNotesFragment for that book.
 */
public class NoteBooksFragment extends Fragment implements ChapterListener {
	public static final int DEFAULT_INDEX = 0;
	public Toolbar toolbar;
	public NoteBooksAdapter adapter;
		/**
		 * toolbarTitle becomes the title of each ChapterNotesFragment opened from this list.
		 */
		public String toolbarTitle;
		public List<BookInfo> items;

	/**
	 * noteCount starts at 0.
	 */
	public int noteCount = DEFAULT_INDEX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true); // Enable options menu
		// Created without a listener; onStart attaches this fragment as listener only when none is set.
		adapter = new NoteBooksAdapter(NoteBooksFragment.this, null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.clear_list_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recycler_footer_fragment_layout, container, false);
	}

	/**
	 * Returns true only for the clear-list item; without an activity nothing is handled and false
	 * is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentActivity activity = getActivity();
		if (activity == null) {return false; }
		switch (item.getItemId()) {
			case R.id.menu_clear_list:
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
					builder.setTitle(R.string.clear_notes_head);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(R.string.clear_notes_book_desc);
					// YES runs ClearNotesConfirmListener; NO has no listener and only closes the
					// dialog.
					ClearNotesConfirmListener clickListener = new ClearNotesConfirmListener(NoteBooksFragment.this, this);
						builder.setPositiveButton("YES", clickListener);
					builder.setNegativeButton("NO", null);
					builder.show();
				return true;
			default:
				return false;
		}
	}

	// ChapterListener interface implementation
	@Override
	public void onBookSelected(int bookId) {
		// Without an activity the selection is ignored. The book id goes in the arguments bundle
		// under "bookId".
		MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity != null) {
			ChapterNotesFragment notesFragment = new ChapterNotesFragment();
			notesFragment.title = toolbarTitle;
				final Bundle args = new Bundle();
					args.putInt("bookId", bookId);
					notesFragment.setArguments(args);
					mainActivity.addFragment(notesFragment);
		}
	}

	/**
	 * Note selections are ignored in this list of books.
	 */
	@Override
	public void onNoteSelected(Annotation entry) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity mainActivity = (MainActivity) getActivity();
			// Without an activity or an action bar the method returns early, so the nav buttons
			// and bottom bar are left unchanged.
			if (mainActivity == null || mainActivity.getSupportActionBar() == null) {return;
		}
		ActionBar actionBar = mainActivity.getSupportActionBar();
			if (actionBar != null) {
				// Passing null restores the theme's default up arrow.
				actionBar.setHomeAsUpIndicator(null);
				actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setDisplayShowHomeEnabled(true);
		}
		mainActivity.updateNavButtons(false);
			mainActivity.setBottomBarVisible(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The adapter is created in onCreate with no listener; this attaches the fragment, keeping
		// any listener already set.
		boolean hasListener = adapter.listener != null;
		if (!hasListener) {
			adapter.listener = this;
		}
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
			recyclerView.setHasFixedSize(true);

		// List divider decoration
		Context context = rootView.getContext();
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		Drawable divider = ContextCompat.getDrawable(rootView.getContext(), R.drawable.grey_line);
			if (divider != null) {
				dividerItemDecoration.setDrawable(divider);
		}
		recyclerView.addItemDecoration(dividerItemDecoration);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			// The adapter is created again if none exists, so setAdapter always gets one.
			if (adapter == null) {
			adapter = new NoteBooksAdapter(NoteBooksFragment.this, null);
		}
		recyclerView.setAdapter(adapter);
		MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity != null) {
				// toolbar holds the activity's bottom toolbar.
				toolbar = mainActivity.bottomToolbar;
		}

		// The book list loads off the main thread, once for each view created.
		Thread thread = new Thread(new LoadBooksRunnable(this));
		thread.start();
	}

	public final void closeAfterDelay() {
		MainActivity mainActivity = (MainActivity) getActivity();
			// Skipped while the activity is finishing; otherwise NoteBooksCloser runs on the main
			// handler after 100 ms.
			if (mainActivity != null && !mainActivity.isFinishing()) {
				NoteBooksCloser postDeleteRunnable = new NoteBooksCloser(NoteBooksFragment.this, mainActivity);
					MainThreadReleaser.mainHandler.postDelayed(postDeleteRunnable, 100);
		}
	}
}
