package app.bible.adapter;

import android.view.View;

import app.bible.load.BookListFragment;

public final class BookRowClickListener implements View.OnClickListener {
    public final BookListAdapter adapter;
    public final BookListAdapter.BookViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i;
        BookListAdapter bookListAdapter = this.adapter;
        int position = this.holder.getAdapterPosition();
        // Uses the same mapping as binding: position 5 is book 6 in the Old Testament list and
        // book 45 in the New Testament list.
        if (bookListAdapter.sectionSize > 30) {
            i = position + 1;
        } else {
            i = position + 40;
        }
        bookListAdapter.selectedBook = i;
        // clear the selection in the other testament's list
        if (bookListAdapter.selectionListener != null) {
            // Books below 40 belong to the Old Testament, so the New Testament list is cleared; 0
            // matches no book. selectionListener must be a BookListFragment for these casts.
            if (i < 40) {
                ((BookListFragment) bookListAdapter.selectionListener).ntAdapter.selectedBook = 0;
            } else {
                ((BookListFragment) bookListAdapter.selectionListener).otAdapter.selectedBook = 0;
            }
        }
        if (bookListAdapter.callback != null) {
            // Reports the new book number, not the row position.
            bookListAdapter.callback.onBookSelected(bookListAdapter.selectedBook);
        }
    }

    public BookRowClickListener(BookListAdapter adapter, BookListAdapter.BookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
