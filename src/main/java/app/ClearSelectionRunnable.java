/*
 * Clears the verse selection held by a VerseAdapter. Each selected row view gets back either its
 * highlight background or a transparent one. The adapter's cross-reference count, position set and
 * view map are then replaced with empty ones, and the content fragment's font menu item is
 * toggled.
 */
package app;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import app.bible.adapter.VerseAdapter;
import app.bible.load.ContentFragment;
import app.bible.model.Verse;

import com.fenrelix.Bible.MainActivity;

public final class ClearSelectionRunnable implements Runnable 
{
    public final MainActivity activity;
    public final VerseAdapter adapter;

    @Override // java.lang.Runnable
    public final void run() {
        // The size is read once, and the keys are adapter positions, so getVerseAt(key) finds the
        // verse behind each stored view.
        int size = this.adapter.selectedViews.size();
        // restore the normal background of every selected verse
        for (int i = 0; i < size; i++) {
            try {
                int key = this.adapter.selectedViews.keyAt(i);
                View view = this.adapter.selectedViews.get(key);
                Verse verse = this.adapter.getVerseAt(key);
                // A tagged value of 0 gives a transparent background; any other value indexes
                // HIGHLIGHT_COLORS, e.g. tagged 2 uses HIGHLIGHT_COLORS[2].
                int highlight = verse != null ? verse.tagged : 0;
                if (highlight != 0) {
                    view.setBackgroundResource(VerseAdapter.HIGHLIGHT_COLORS[highlight]);
                } else {
                    view.setBackgroundColor(0);
                }
            } catch (Exception e) {
                // Any failure stops the loop, so later views keep their current background, but
                // the reset below still runs.
                break;
            }
        }
        this.adapter.selectedCrossRefCount = 0;
        this.adapter.selectedPositions = new SparseBooleanArray();
        this.adapter.selectedViews = new SparseArray<>();
        ContentFragment ui = this.activity.getContentFragment();
        if (ui != null)
            ui.toggleFontMenuItem();
    }

    public ClearSelectionRunnable(MainActivity activity, VerseAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
}
