/*
 * Opens the note book list from a note view by posting OpenNoteBooksTask on mainHandler after 100
 * ms.
 */
package app.bible.load;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

import app.bible.util.MainThreadReleaser;

public final class ViewAllNotesClickListener implements View.OnClickListener {
    public final NoteViewFragment fragment;

    public ViewAllNotesClickListener(NoteViewFragment noteViewFragment) {
        this.fragment = noteViewFragment;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = (MainActivity) this.fragment.getActivity();
        // Nothing happens when the fragment has no activity or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            MainThreadReleaser.mainHandler.postDelayed(new OpenNoteBooksTask(this.fragment, activity), 100L);
        }
    }
}
