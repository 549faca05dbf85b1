/*
 * Book list adapter whose sectionSize of 27 is not above 30, so row 0 maps to book 40.
 */
package app.bible.adapter;

import app.bible.model.BookName;
import app.callback.SelectionListener;

import java.util.List;

public class NewTestamentListAdapter extends BookListAdapter {
    public NewTestamentListAdapter(SelectionListener callback, List<BookName> books, int selectedBook) {
        super(callback, books, selectedBook);
        this.sectionSize = 27;
    }
}
