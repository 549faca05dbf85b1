/*
 * Stores a verse reference on a ParallelFragment and decides whether to load it. When the
 * reference and selected chapter are usable, it clears the adapter and starts a background load.
 * Otherwise it shows a message and schedules the fragment's removal.
 */
package app.bible.load;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

import app.bible.util.MainThreadReleaser;

public final class CheckReferencesTask implements Runnable {
    public final ParallelFragment owner;

    public final String verseRef;

    public CheckReferencesTask(ParallelFragment owner, String verseRef) {
        this.owner = owner;
        this.verseRef = verseRef;
    }

    @Override
    public final void run() {
        ParallelFragment owner = this.owner;
        // refList is overwritten even when the reference turns out to be unusable.
        String refs = owner.refList = verseRef;
        // found needs a non-null reference and a selected chapter with at least one verse, so an
        // empty chapter counts as not found.
        boolean found = refs != null && owner.selectedChapter != null
                && owner.selectedChapter.getVerseCount() > 0;
        owner.cached = found;
        if (found) {
            owner.adapter.clear();
            owner.loadInBackground();
        } else {
            String message = "No References Found.";
            BibleApp.showMessage(owner.getActivity(), message);
            MainActivity activity = (MainActivity) owner.getActivity();
            // Nothing is scheduled when the activity is gone or finishing. Otherwise
            // ParallelCloser runs 100 ms later on the main handler.
            if (activity != null && !activity.isFinishing()) {
                Runnable open = new ParallelCloser(activity, owner);
                MainThreadReleaser.mainHandler.postDelayed(open, 100);
            }
        }
    }
}
