/*
 * Edits the note of one chapter. bookId and chapterId come from the saved state first and the
 * arguments second, and onSaveInstanceState writes them back under the same keys. onViewCreated
 * binds the EditText and starts EditorNoteLoader on a new thread. The save item compares the typed
 * text with chapterNote: empty or unchanged text shows an info dialog, and any other text is
 * stored on chapterNote before NoteSaveTask is started on another thread. The keyboard is hidden
 * on pause and for every menu item other than save.
 */
package app.bible.load;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.bible.model.Annotation;
import app.bible.model.BookInfo;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

/**
 * Text editor for writing or editing the note of one chapter.
 */
public class NoteEditFragment extends Fragment {

    public EditText noteEdit;
    public BookInfo book;
    /**
     * Must be set, normally by the background load, before save is tapped, because the save path
     * reads and writes its text.
     */
    public Annotation chapterNote;
    /**
     * Both ids stay 1 when neither the saved state nor the arguments exist.
     */
    public int bookId = 1;
    public int chapterId = 1;
    public boolean modified = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // Restore from the saved state (recreated fragment).
            bookId = savedInstanceState.getInt("bookId");
            chapterId = savedInstanceState.getInt("chapterId");
        } else if (this.getArguments() != null) {
            // Fall back to the fragment arguments.
            bookId = this.getArguments().getInt("bookId");
            chapterId = this.getArguments().getInt("chapterId");
        }
        // Looked up only after the ids are settled, so it matches the final bookId.
        book = BibleApp.instance.getBook(bookId);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.edit_note, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notes_edit_layout, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.editor_menu_save) {
            // Save path — read current text and compare with original.
            final MainActivity activity = (MainActivity) this.getActivity();
            if (activity != null) {
                final String newText = noteEdit.getText().toString();
                if (newText.isEmpty()) {
                    BibleApp.showInfoDialog(activity, activity.getString(R.string.note_no_data));
                } else if (newText.equals(chapterNote.text)) {
                    BibleApp.showInfoDialog(activity, activity.getString(R.string.note_no_change));
                } else {
                    // Set before the thread starts, so NoteSaveTask reads the new text from
                    // chapterNote.
                    chapterNote.text = newText;
                    // Persist the note in the background.
                    new Thread(new NoteSaveTask(this)).start();
                }
            }
            return true;
        }
        // For any other menu item: hide the keyboard and let the caller handle it.
        hideKeyboard();
        // Returning false lets the activity handle items such as home and up.
        return false;
    }

    @Override
    public void onPause() {
        // Always hide the keyboard when leaving the fragment.
        hideKeyboard();
        super.onPause();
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
        // The bottom bar stays hidden while editing.
        mainActivity.setBottomBarVisible(false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("bookId", bookId);
        outState.putInt("chapterId", chapterId);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Bind the EditText and apply the app typeface.
        noteEdit = view.findViewById(R.id.note_edit);
        // The typeface is loaded with the application instance as context.
        noteEdit.setTypeface(app.bible.util.FontCache.loadTypeface(
            com.fenrelix.Bible.BibleApp.instance, "vg.ttf"));
        final MainActivity activity = (MainActivity) this.getActivity();
        if (activity != null) {
            activity.setBottomBarVisible(false);
        }
        // Load the note in the background.
        new Thread(new EditorNoteLoader(this)).start();
    }

    /**
     * Hides the software keyboard.
     */
    public final void hideKeyboard() {
        final Activity activity = this.getActivity();
        if (activity != null) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses noteEdit's window token, so it relies on onViewCreated having bound
                // noteEdit.
                imm.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
            }
        }
    }

}
