package app.bible.load;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.bible.model.BookInfo;
import app.bible.util.FontCache;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

/**
 * Read-only viewer for the note attached to one chapter, with an "edit" menu item
 * and a "view all notes" button.
 */
public class NoteViewFragment extends Fragment {

    public int bookId = 1;
    public int chapterId = 1;
    public int noteCount = 0;
    public boolean editRequested = false;
    /**
     * Read once at creation. A later change of translation is not picked up until the fragment is
     * recreated.
     */
    public boolean geezMode;
    public BookInfo book;
    public TextView viewText;
    public TextView headerText;
    public TextView viewAllButton;
    public int viewMode;
    public View editPanel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read bookId/chapterId from the fragment arguments, else from the saved state.
        if (this.getArguments() != null) {
            this.bookId = this.getArguments().getInt("bookId");
            this.chapterId = this.getArguments().getInt("chapterId");
        } else if (savedInstanceState != null) {
            this.bookId = savedInstanceState.getInt("bookId");
            this.chapterId = savedInstanceState.getInt("chapterId");
        }
        this.geezMode = BibleApp.hasValidTranslation();
        // book holds the BookInfo of bookId and is fetched once the ids are known.
        this.book = BibleApp.instance.getBook(this.bookId);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.view_note, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notes_view_layout, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.edit_menu_edit) {
            openEditor();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        final MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity == null || mainActivity.getSupportActionBar() == null) {
            return;
        }
        final ActionBar supportActionBar = mainActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(null);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        mainActivity.updateNavButtons(false);
        mainActivity.setBottomBarVisible(false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        this.viewText = view.findViewById(R.id.note_view);
        // Movement method on a read-only TextView enables scrolling.
        this.viewText.setMovementMethod(new ScrollingMovementMethod());
        // Header and body both use the "vg.ttf" typeface.
        this.viewText.setTypeface(FontCache.loadTypeface(BibleApp.instance, "vg.ttf"));
        this.headerText = view.findViewById(R.id.note_header);
        this.headerText.setTypeface(FontCache.loadTypeface(BibleApp.instance, "vg.ttf"));
        this.viewAllButton = view.findViewById(R.id.view_all_notes);
        // Without the notes list in the fragment manager the button opens it; otherwise it is hidden.
        final MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null) {
            mainActivity.setBottomBarVisible(false);

            final String tag = ChapterNotesFragment.class.getName();
            // The lookup matches only a fragment added with ChapterNotesFragment's class name as its
            // tag.
            if (mainActivity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
                this.viewAllButton.setOnClickListener(new ViewAllNotesClickListener(this));
            } else {
                // Once GONE, the hidden button takes no layout space.
                this.viewAllButton.setVisibility(View.GONE);
            }
        }

        // Read the note in a background thread.
        new Thread(new NoteLoader(this)).start();
    }

    /**
     * Shows the loaded note on the main handler.
     */
    public final void loadNote() {
        // Skipped when there is no activity or it is finishing. In that case the loaded note is
        // never shown.
        final MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            final NoteHeaderUpdater showTask = new NoteHeaderUpdater(this, mainActivity);
            MainThreadReleaser.mainHandler.postDelayed(showTask, 0L);
        }
    }

    /**
     * Opens the editor for the current note after a 250 ms delay.
     */
    public final void openEditor() {
        final MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            MainThreadReleaser.mainHandler.postDelayed(
                new NoteEditorOpener(this, mainActivity), 250L);
        }
        // Set even when the post was skipped, so it records the request, not an opened editor.
        this.editRequested = true;
    }

}
