/*
 * Click handler for a bookmark book row that passes the id of the holder's book to the adapter's
 * SelectionListener. The book is read from the holder at click time, and the click is ignored when
 * no listener is set.
 */
package app.bible.adapter;

import android.view.View;

import app.callback.SelectionListener;

public final class BookmarkBookClickListener implements View.OnClickListener {
    public final BookmarkBooksAdapter adapter;
    public final BookmarkBooksAdapter.BookmarkBookViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SelectionListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onBookSelected(this.holder.book.id);
        }
    }

    public BookmarkBookClickListener(BookmarkBooksAdapter adapter, BookmarkBooksAdapter.BookmarkBookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
