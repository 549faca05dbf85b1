/*
 * Click handler for a verse row that passes the holder's bound Verse to the VerseAdapter's
 * VerseListener as a parallel-passages request.
 */
package app.bible.adapter;

import android.view.View;

import app.bible.model.Verse;
import app.callback.VerseListener;

public final class ParallelPassagesClickListener implements View.OnClickListener {
    public final VerseAdapter adapter;
    public final VerseAdapter.VerseViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The verse and the listener are both read when the click happens, so the row reports its
        // latest binding to the adapter's current listener.
        Verse verse = this.holder.verse;
        VerseListener listener = this.adapter.listener;
        // Needs both a listener and a bound verse; otherwise the click is ignored.
        if (listener != null && verse != null) {
            listener.onParallelPassagesClick(verse);
        }
    }

    public ParallelPassagesClickListener(VerseAdapter adapter, VerseAdapter.VerseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
