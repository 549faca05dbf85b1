/*
 * Click handler for a book row. It converts the holder's current adapter position to a book number
 * with the same rule as BookListAdapter and records it as the adapter's selection. It then clears
 * the other testament adapter's selection through the BookListFragment and reports the book to the
 * SelectionListener.
 */
package app.bible.adapter;

import android.view.View;

import app.bible.load.BookListFragment;

public final class BookRowClickListener implements View.OnClickListener {
    public final BookListAdapter adapter;
    public final BookListAdapter.BookViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int bookId;
        int position = this.holder.getAdapterPosition();
        if (adapter.sectionSize > 30) {
            bookId = position + 1;
        } else {
            bookId = position + 40;
        }
        adapter.selectedBook = bookId;
        // clear the selection in the other testament's list
        if (adapter.selectionListener != null) {
            // E.g. book 12 resets ntAdapter.selectedBook to 0, while book 43 resets
            // otAdapter.selectedBook.
            if (bookId < 40) {
                ((BookListFragment) adapter.selectionListener).ntAdapter.selectedBook = 0;
            } else {
                ((BookListFragment) adapter.selectionListener).otAdapter.selectedBook = 0;
            }
        }
        if (adapter.callback != null) {
            adapter.callback.onBookSelected(adapter.selectedBook);
        }
    }

    public BookRowClickListener(BookListAdapter adapter, BookListAdapter.BookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
