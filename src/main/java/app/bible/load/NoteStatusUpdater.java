package app.bible.load;

import android.app.Activity;
import android.view.View;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

/**
 * Task to notify of the current note status.
 */
public final class NoteStatusUpdater implements Runnable {
	public final NoteViewFragment fragment;
	public final MainActivity activity;

	public NoteStatusUpdater(NoteViewFragment fragment, MainActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void run() {
		NoteViewFragment fragment = this.fragment;
		Activity activity = this.activity;

		String message;
		// A positive noteCount is taken as notes present. The view-all button is shown only
		// then, and a message is shown in both cases.
		if (fragment.noteCount > 0) {
			message = activity.getString(R.string.note_has_notes);
			fragment.viewAllButton.setVisibility(View.VISIBLE);
		}
		else {
			message = activity.getString(R.string.note_no_data);
			fragment.viewAllButton.setVisibility(View.GONE);
		}
		BibleApp.showMessage(activity, message);
	}
}
