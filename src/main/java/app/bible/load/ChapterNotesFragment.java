/*
 * Lists the notes of one book and lets the user clear them or open one note's chapter. bookId
 * comes from the fragment arguments first and the saved state second. A later onViewCreated step
 * can override it from the saved state. onViewCreated shows a list already held or starts
 * LoadChapterNotesTask on a new thread, and showNotes then fills the adapter and posts the header
 * and title tasks to the main handler. An empty or missing list closes the screen after 100 ms.
 * Tapping a note goes through ChapterListener to MainActivity.showNotes, and the clear menu item
 * asks for confirmation before ClearNotesClickListener runs.
 */
package app.bible.load;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.ChapterNotesAdapter;
import app.callback.ChapterListener;
import app.bible.model.Annotation;
import app.bible.model.BookInfo;
import app.bible.util.FontCache;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

/**
 * Lists the notes of one book in a {@code RecyclerView}; the options menu clears them.
 */
public class ChapterNotesFragment extends Fragment
        implements ChapterListener {

    /**
     * Created in onCreate. onViewCreated creates one only if it is still null.
     */
    public ChapterNotesAdapter adapter;
    public Toolbar toolbar;
    public TextView headerView;
    /**
     * Stays null until showNotes receives data with selectFirst true, unless it was set before the
     * view was created.
     */
    public List<Annotation> notes;
    /**
     * Used as the bottom toolbar title in showNotes.
     */
    public String title;
    /**
     * Stays 0 when neither the arguments nor the saved state provide a value.
     */
    public int bookId = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Bundle.getInt returns 0 for a missing key, so arguments without "bookId" set bookId to
        // 0.
        if (this.getArguments() != null) {
            this.bookId = this.getArguments().getInt("bookId");
        } else if (savedInstanceState != null) {
            this.bookId = savedInstanceState.getInt("bookId");
        }
        // notes may still be null here. The adapter receives the list later through showNotes.
        this.adapter = new ChapterNotesAdapter(this, this.notes);
        if (this.notes == null || this.notes.size() == 0) {
            // Pre-populate the book so the header shows without waiting for the DB load.
            final BookInfo info = BibleApp.instance.getBook(this.bookId);
            this.adapter.bookInfo = info;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Shown only because onCreate calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.clear_list_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout must contain recycler_view and fragment_header, which onViewCreated looks up.
        return inflater.inflate(R.layout.bookmarks_fragment_layout, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final Activity activity = this.getActivity();
        // Any other item returns false, so the activity or other fragments can handle it.
        if (activity != null && item.getItemId() == R.id.menu_clear_list) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.clear_notes_head);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.clear_notes_book_desc);
            final ClearNotesClickListener clearListener = new ClearNotesClickListener(this);
            builder.setPositiveButton("YES", clearListener);
            // A null listener only dismisses the dialog, and nothing is cleared.
            builder.setNegativeButton("NO", null);
            builder.show();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        final MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null && mainActivity.getSupportActionBar() != null) {
            final ActionBar y = mainActivity.getSupportActionBar();
            if (y != null) { y.setHomeAsUpIndicator(null); y.setDisplayHomeAsUpEnabled(true); y.setDisplayShowHomeEnabled(true); }
            // The bottom bar is shown here, while the note viewer and editor hide it.
            mainActivity.updateNavButtons(false);
            mainActivity.setBottomBarVisible(true);
        }
    }

    @Override
    public void onNoteSelected(final Annotation note) {
        final MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null) {
            // Opens the notes of the tapped note's own book and chapter.
            mainActivity.showNotes(note.bookId, note.chapterId);
        }
    }

    @Override
    public void onBookSelected(final int chapterId) {}

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart only when the adapter has no listener, so a listener assigned elsewhere
        // is kept.
        if (this.adapter.listener == null) {
            this.adapter.listener = this;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        final DividerItemDecoration decoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        final Drawable divider = ContextCompat.getDrawable(view.getContext(), R.drawable.grey_line);
        if (divider != null) {
            decoration.setDrawable(divider);
        }
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        if (this.adapter == null) {
            this.adapter = new ChapterNotesAdapter(this, this.notes);
        }
        recyclerView.setAdapter(this.adapter);
        this.headerView = (TextView) view.findViewById(R.id.fragment_header);
        // The header uses the "vg.ttf" typeface loaded through FontCache.
        this.headerView.setTypeface(FontCache.loadTypeface(this.getActivity(), "vg.ttf"));

        final MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null) {
            // showNotes sets the title only when this toolbar is non-null.
            this.toolbar = mainActivity.bottomToolbar;
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("bookId")) {
            this.bookId = savedInstanceState.getInt("bookId", 0);
        }
        // A list already held is shown at once. Otherwise LoadChapterNotesTask fetches it on a new
        // thread.
        if (this.notes != null && this.notes.size() != 0) {
            // Null data with selectFirst false keeps the held list.
            this.showNotes(null, false);
        } else {
            new Thread(new LoadChapterNotesTask(this)).start();
        }
    }

    /**
     * Shows the note list. data replaces notes only when selectFirst is true and data is non-null;
     * null data shows the current list. An empty or missing list goes to closeAfterDelay.
     */
    public final void showNotes(final List<Annotation> data, final boolean selectFirst) {
        // For example, showNotes(list, false) ignores list and shows whatever notes already holds.
        if (selectFirst && data != null) {
            this.notes = data;
        }
        if (this.notes != null && this.notes.size() != 0) {
            this.adapter.notes = this.notes;
            if (this.notes != null && this.notes.size() > 0) {
                // The adapter's book comes from the first note's bookId, while the header below
                // uses this.bookId.
                this.adapter.bookInfo = BibleApp.instance.getBook(this.adapter.notes.get(0).bookId);
            }
            this.adapter.notifyDataSetChanged();
            if (this.toolbar != null) {
                this.toolbar.setTitle(this.title);
            }
            final BookInfo info = BibleApp.instance.getBook(this.bookId);
            if (this.headerView != null) {
                final ChapterNotesHeaderTask headerTask = new ChapterNotesHeaderTask(this, info);
                // Posted even with no delay, so the header update runs as a later main-thread
                // message.
                MainThreadReleaser.mainHandler.postDelayed(headerTask, 0L);
            }
            final MainActivity mainActivity = (MainActivity) this.getActivity();
            ActionBar actionBar = null;
            if (mainActivity != null && mainActivity.getSupportActionBar() != null) {
                actionBar = mainActivity.getSupportActionBar();
            }
            if (actionBar != null) {
                MainThreadReleaser.mainHandler.postDelayed(
                    new ChapterNotesTitleTask(this, mainActivity, actionBar), 0L);
            }
        } else {
            // An empty list closes the screen rather than showing nothing.
            this.closeAfterDelay();
        }
    }

    /**
     * Posts ChapterNotesCloser after 100 ms. It is skipped when there is no activity or the
     * activity is finishing.
     */
    public final void closeAfterDelay() {
        final MainActivity mainActivity = (MainActivity) this.getActivity();
        // If the activity is gone or finishing, nothing is posted and the fragment stays.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            MainThreadReleaser.mainHandler.postDelayed(
                new ChapterNotesCloser(this, mainActivity), 100L);
        }
    }
}
