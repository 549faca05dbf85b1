/*
 * Click handler for a row in the notes book list. It passes the holder's book id to the adapter's
 * ChapterListener through onBookSelected and ignores the click when no listener is set.
 */
package app.bible.adapter;

import android.view.View;

import app.callback.ChapterListener;

public final class NoteBookClickListener implements View.OnClickListener {
    public final NoteBooksAdapter adapter;
    public final NoteBooksAdapter.NoteBookViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChapterListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onBookSelected(this.holder.book.id);
        }
    }

    public NoteBookClickListener(NoteBooksAdapter adapter, NoteBooksAdapter.NoteBookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
