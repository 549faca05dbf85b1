/*
 * Applies a loaded annotation to a NoteViewFragment. An id of 0 leads to opening the editor, or,
 * when an edit was requested, to a queued status update followed by loadNote. Any other id shows
 * the note text, hides the edit panel in view mode 1, calls loadNote and queues a title update.
 * Follow-up UI work is posted to mainHandler only while an activity is present.
 */
package app.bible.load;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

import androidx.appcompat.app.ActionBar;

public final class LoadResultRunnable implements Runnable {
    public final NoteViewFragment fragment;
    public final Annotation annotation;

    public LoadResultRunnable(NoteViewFragment noteViewFragment, Annotation annotation) {
        this.fragment = noteViewFragment;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        NoteViewFragment fragment = this.fragment;
        Annotation annotation = this.annotation;
        if (annotation.id == 0) {
            if (fragment.editRequested) {
                MainActivity activity = (MainActivity) fragment.getActivity();
                if (activity != null) {
                    NoteStatusUpdater task = new NoteStatusUpdater(fragment, activity);
                    MainThreadReleaser.mainHandler.postDelayed(task, 0L);
                }
                fragment.loadNote();
            } else {
                fragment.openEditor();
            }
        } else {
            fragment.viewText.setText(annotation.text);
            // In view mode 1 the edit panel is hidden.
            if (fragment.viewMode == 1) {
                fragment.editPanel.setVisibility(View.GONE);
            }
            fragment.loadNote();
            MainActivity activity = (MainActivity) fragment.getActivity();
            // The title is updated only while the activity exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    NoteTitleUpdater updater = new NoteTitleUpdater(fragment, activity, actionBar);
                    MainThreadReleaser.mainHandler.postDelayed(updater, 0L);
                }
            }
        }
    }
}
