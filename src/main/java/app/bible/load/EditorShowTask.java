/*
 * Shows an annotation in the note editor. It stores the entry on the fragment and reloads the edit
 * text only when the fragment's modified flag is set. It then queues a NoteTitleTask for the
 * action bar, makes the field multi-line, asks the input method to show the keyboard and puts the
 * cursor at the end of the text.
 */
package app.bible.load;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.MainActivity;

public final class EditorShowTask implements Runnable {
	public final NoteEditFragment editorFragment;
	public final Annotation entry;

	public EditorShowTask(NoteEditFragment editorFragment, Annotation entry) {
		this.editorFragment = editorFragment;
		this.entry = entry;
	}
	@Override public final void run() {
		NoteEditFragment editorFragment = this.editorFragment;
		Annotation chapter = this.entry;
		editorFragment.chapterNote = chapter;
		// The text is replaced only while modified is true, and the flag is then cleared, so a
		// second run with the flag false keeps the current text.
		if (editorFragment.modified) {
			editorFragment.noteEdit.setText(chapter.text);
			editorFragment.modified = false;
		}
		AppCompatActivity mainActivity = (MainActivity)editorFragment.getActivity();
		ActionBar actionBar = null;
		if (mainActivity != null) {
			actionBar = mainActivity.getSupportActionBar();
		}
		if (actionBar != null) {
			// This is queued on the main handler with no delay, so it runs as its own message
			// after this method returns, and only when an activity with an action bar exists.
			MainThreadReleaser.mainHandler.postDelayed(new NoteTitleTask(editorFragment, actionBar), 0);
		}
		editorFragment.noteEdit.setSingleLine(false);
		Activity activity = editorFragment.getActivity();
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(editorFragment.noteEdit, 0);
			}
		}
		EditText editText = editorFragment.noteEdit;
		// The cursor goes after the last character; for text of 12 characters the selection is 12.
		editText.setSelection(editText.getText().length());
	}
}
