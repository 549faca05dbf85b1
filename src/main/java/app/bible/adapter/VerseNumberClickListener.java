/*
 * Click handler for a verse number cell that starts a new thread running VerseIdLoader with the
 * cell's current position, keeping the database lookup off the UI thread.
 */
package app.bible.adapter;

import android.view.View;

public final class VerseNumberClickListener implements View.OnClickListener {
    public final VerseNumberAdapter adapter;
    public final VerseNumberAdapter.VerseNumberViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        new Thread(new VerseIdLoader(adapter, position, adapter)).start();
    }

    public VerseNumberClickListener(VerseNumberAdapter adapter, VerseNumberAdapter.VerseNumberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
