/*
 * Main-thread step that hides the progress indicator and shows owner.verses in the fragment's
 * ParallelAdapter, creating the adapter on first use.
 */
package app.bible.load;

import com.fenrelix.Bible.MainActivity;

import app.bible.adapter.ParallelAdapter;

public final class ShowVersesTask implements Runnable {
    public final ParallelFragment owner;

    public ShowVersesTask(ParallelFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ParallelFragment owner = this.owner;
        owner.postProgressVisible(false);
        // The adapter is created only once. Its bibleId keeps the value current at that moment.
        if (owner.adapter == null) {
            MainActivity activity = (MainActivity) owner.getActivity();
            owner.adapter = new ParallelAdapter(activity, null);
            owner.adapter.bibleId = owner.bibleId;
        }
        // The list is assigned by reference, and notifyDataSetChanged makes the adapter redraw
        // from it.
        owner.adapter.items = owner.verses;
        owner.adapter.notifyDataSetChanged();
    }
}
