/*
 * Click handler for a history row that hands the holder's historyItem to the adapter's
 * VerseListener through onHistoryClick. The item is read at click time, and the click does nothing
 * when no listener is set.
 */
package app.bible.adapter;

import android.view.View;

import app.callback.VerseListener;

public final class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryAdapter.HistoryViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VerseListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onHistoryClick(this.holder.historyItem);
        }
    }

    public HistoryItemClickListener(HistoryAdapter adapter, HistoryAdapter.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
