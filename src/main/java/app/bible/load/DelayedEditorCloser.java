/*
 * Posts NoteEditorCloser to the main handler 100 ms later for the note editor fragment, but only
 * while that fragment still has an activity that is not finishing; otherwise does nothing.
 */
package app.bible.load;

import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.MainActivity;

public final class DelayedEditorCloser implements Runnable {

    public DelayedEditorCloser(NoteEditFragment frag) { fragment = frag; }
    public final NoteEditFragment fragment;

    @Override
    public final void run() {
        MainActivity mainActivity = (MainActivity) fragment.getActivity();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        Runnable activityUpdater = new NoteEditorCloser(fragment, mainActivity);
        MainThreadReleaser.mainHandler.postDelayed(activityUpdater, 100L);
    }
}
