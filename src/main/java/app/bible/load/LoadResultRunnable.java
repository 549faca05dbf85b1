package app.bible.load;

import com.fenrelix.Bible.MainActivity;

import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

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
        // An annotation id of 0 means no stored note. If the fragment allows empty notes it posts
        // an empty-note task, otherwise it treats the note as missing.
        if (annotation.id == 0) {
            if (fragment.allowEmpty) {
                MainActivity activity = (MainActivity) fragment.l();
                if (activity != null) {
                    EmptyNoteTask task = new EmptyNoteTask(fragment, activity);
                    MainThreadReleaser.handler.postDelayed(task, 0L);
                }
                fragment.refreshViews();
            } else {
                fragment.handleMissingNote();
            }
        } else {
            fragment.noteText.setText(annotation.text);
            // In view mode 1 the edit panel is hidden; 8 is View.GONE.
            if (fragment.viewMode == 1) {
                fragment.editPanel.setVisibility(8);
            }
            fragment.refreshViews();
            MainActivity activity = (MainActivity) fragment.l();
            // The title is only updated while the activity is alive and has an action bar.
            if (activity != null && !activity.isFinishing()) {
                b.b.b.a actionBar = activity.y();
                if (actionBar != null) {
                    NoteTitleUpdater updater = new NoteTitleUpdater(fragment, activity, actionBar);
                    MainThreadReleaser.handler.postDelayed(updater, 0L);
                }
            }
        }
    }
}
