/*
 * Book list adapter whose sectionSize of 39 is above 30, so row 0 maps to book 1.
 */
package app.bible.adapter;

import app.bible.model.BookName;
import app.callback.SelectionListener;

import java.util.List;

public class OldTestamentListAdapter extends BookListAdapter {
    public OldTestamentListAdapter(SelectionListener callback, List<BookName> books, int selectedBook) {
        super(callback, books, selectedBook);
        this.sectionSize = 39;
    }
}
