/*
 * Click handler for a chapter cell that sends the adapter's book id and the cell's current adapter
 * position to the SelectionListener.
 */
package app.bible.adapter;

import android.view.View;

public final class ChapterNumberClickListener implements View.OnClickListener {
    public final ChapterNumberAdapter adapter;
    public final ChapterNumberAdapter.ChapterNumberViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        if (adapter.callback != null) {
            // The position is 0-based, so the first cell sends 0, not 1.
            adapter.callback.onChapterSelected(adapter.bookId, position);
        }
    }

    public ChapterNumberClickListener(ChapterNumberAdapter adapter, ChapterNumberAdapter.ChapterNumberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
