/*
 * Click handler for a search result row. When the holder has an item and the adapter has a
 * VerseListener, it reports the item's chapter, starting verse and book through
 * onSelectionChanged. Unlike the parallel and cross-reference listeners, it leaves the translation
 * unchanged.
 */
package app.bible.adapter;

import android.view.View;

import app.bible.model.VerseRecord;
import app.callback.VerseListener;

public final class SearchResultClickListener implements View.OnClickListener {
    public final SearchAdapter adapter;
    public final SearchAdapter.SearchBaseHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VerseRecord item = this.holder.item;
        if (item != null) {
            VerseListener listener = this.adapter.listener;
            if (listener != null) {
                listener.onSelectionChanged(item.chapterId, item.verseNumStart, item.bookId, 1);
            }
        }
    }

    public SearchResultClickListener(SearchAdapter adapter, SearchAdapter.SearchBaseHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
