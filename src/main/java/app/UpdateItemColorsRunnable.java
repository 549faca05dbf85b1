/*
 * Recolours the visible verse rows after bookmark changes. Each entry in positions is a row that
 * was tagged, or the complement of a row that was untagged.
 */
package app;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.VerseAdapter;
import app.bible.load.ContentFragment;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class UpdateItemColorsRunnable implements Runnable {

    public final MainActivity activity;
    public final ContentFragment fragment;
    public final int[] positions;

    public UpdateItemColorsRunnable(MainActivity activity, ContentFragment fragment, int[] positions) {
        this.activity = activity;
        this.fragment = fragment;
        this.positions = positions;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Nothing is done when the activity currently has no content adapter.
        if (activity.self.getContentAdapter() != null) {
            RecyclerView recyclerView = fragment.recyclerView;
            // Negative entries mark untagged positions
            for (int position : positions) {
                try {
                    // The complement is undone before lookup, so ~5 (-6) recolors row 5 white.
                    RecyclerView.ViewHolder viewItem = recyclerView.findViewHolderForAdapterPosition(position < 0 ? ~position : position);
                    // Only plain verse rows are recoloured. Other holder types keep their colours.
                    if (viewItem != null && viewItem instanceof VerseAdapter.PlainVerseViewHolder) {
                        VerseAdapter.VerseViewHolder plainViewItem = (VerseAdapter.PlainVerseViewHolder) viewItem;
                        // Tagged rows, including row 0, get black text. Untagged rows, such as ~0
                        // = -1, get white text.
                        int textColor = (position > -1) ? R.color.black : R.color.white;
                        plainViewItem.textView.setTextColor(ContextCompat.getColor(plainViewItem.itemView.getContext(), textColor));
                    }
                } catch (Exception ignored) {
                    // An exception on any row ends the whole run, so rows later in the array keep
                    // their old colour.
                    return;
                }
            }
        }
    }


}
