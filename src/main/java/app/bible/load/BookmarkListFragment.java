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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.BookmarkBookListAdapter;
import app.bible.model.Annotation;
import app.bible.model.BookInfo;
import app.bible.util.MainThreadReleaser;
import app.callback.ChapterListener;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

/**
 * Lists books with bookmarks; choosing one opens BookmarksFragment3 for that book.
 */
public class BookmarkListFragment extends b.m.c.q implements ChapterListener {
	public static final int DEFAULT_INDEX = 0;
	public Toolbar toolbar;
	public BookmarkBookListAdapter adapter;
		public String bookName;
		public List<BookInfo> items;

	public int unusedIndex = DEFAULT_INDEX;

	@Override
	public void K(Bundle savedInstanceState) {
		super.K(savedInstanceState);
		t0(true); // Enable options menu
		// Created without a listener; g0 attaches this fragment as listener only when none is set.
		adapter = new BookmarkBookListAdapter(BookmarkListFragment.this, null);
	}

	@Override
	public void N(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.clear_list_menu, menu);
	}

	@Override
	public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recycler_footer_fragment_layout, container, false);
	}

	/**
	 * Only menu_clear_list is handled. Without an activity it returns false, so the item is not
	 * consumed.
	 */
	@Override
	public boolean X(MenuItem item) {
		b.m.c.r activity = l();
		if (activity == null) {return false; }
		switch (item.getItemId()) {
			case R.id.menu_clear_list:
				b.b.b.i.a builder = new b.b.b.i.a(activity, R.style.AlertDialogTheme);
					builder.g(R.string.clear_notes_head);
						builder.a.c = android.R.drawable.ic_dialog_alert;
					builder.d(R.string.clear_notes_book_desc);
					// YES runs DialogConfirmListener2; NO has no listener and only closes the
					// dialog.
					DialogConfirmListener2 clickListener = new DialogConfirmListener2(BookmarkListFragment.this, this);
					AlertController.b_2 params = builder.a;
						params.h = "YES"; params.i = clickListener;
					params.j = "NO"; params.k = null;
					builder.i();
				return true;
			default:
				return false;
		}
	}

	// ChapterListener interface implementation
	@Override
	public void onChapterSelected(int chapter) {
		MainActivity mainActivity = (MainActivity) l();
			if (mainActivity != null) {
			BookmarksFragment3 chapterSelectorFragment = new BookmarksFragment3();
			chapterSelectorFragment.title = bookName;
				final Bundle args = new Bundle();
					args.putInt("bookId", chapter);
					chapterSelectorFragment.r0(args);
					mainActivity.showFragment(chapterSelectorFragment);
		}
	}

	@Override
	public void onItemSelected(Annotation entry) {
	}

	@Override
	public void e0() {
		G = true;
		MainActivity mainActivity = (MainActivity) l();
			// Without an action bar it returns early, leaving the bottom navigation and toolbar
			// visibility unchanged.
			if (mainActivity == null || mainActivity.y() == null) {return;
		}
		b.b.b.a actionBar = mainActivity.y();
			if (actionBar != null) {
				actionBar.q(null);
				actionBar.m(true);
					actionBar.p(true);
		}
		mainActivity.setBottomNavigationVisible(false);
			mainActivity.setToolbarVisible(true);
	}

	@Override
	public void g0() {
		G = true;
		// An existing listener is kept and never replaced.
		boolean hasListener = adapter.listener != null;
		if (!hasListener) {
			adapter.listener = this;
		}
	}

	@Override
	public void i0(View rootView, Bundle savedInstanceState) {
		RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
			recyclerView.setHasFixedSize(true);

		// List divider decoration
		Context context = rootView.getContext();
		b.t.b.l dividerItemDecoration = new b.t.b.l(context, 1); // VERTICAL
		Drawable divider = b.h.d.a.b(rootView.getContext(), R.drawable.grey_line);
			if (divider != null) {
				dividerItemDecoration.g(divider);
		}
		recyclerView.g(dividerItemDecoration);

		recyclerView.setLayoutManager(new LinearLayoutManager(l()));
			// Recreated here if the adapter is null when the view is built.
			if (adapter == null) {
			adapter = new BookmarkBookListAdapter(BookmarkListFragment.this, null);
		}
		recyclerView.setAdapter(adapter);
		MainActivity mainActivity = (MainActivity) l();
			if (mainActivity != null) {
				toolbar = mainActivity.toolbar;
		}

		// Books are loaded on a new thread each time the view is created.
		Thread thread = new Thread(new LoadBooksRunnable(this));
		thread.start();
	}

	public final void refreshAfterDelay() {
		MainActivity mainActivity = (MainActivity) l();
			// Skipped while the activity is finishing; otherwise ActivityRunnable runs on the main
			// handler after 100 ms.
			if (mainActivity != null && !mainActivity.isFinishing()) {
				ActivityRunnable postDeleteRunnable = new ActivityRunnable(BookmarkListFragment.this, mainActivity);
					MainThreadReleaser.mainHandler.postDelayed(postDeleteRunnable, 100);
		}
	}
}
