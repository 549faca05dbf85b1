/*
 * Click handler for a bookmarked verse row. It takes the book, chapter and verse id from the
 * holder's current verse and forwards them to the adapter's SelectionListener through
 * onVerseSelected, doing nothing without a listener.
 */
package app.bible.adapter;

import android.view.View;

import app.bible.model.Verse;
import app.callback.SelectionListener;

public final class BookmarkVerseClickListener implements View.OnClickListener {
    public final BookmarkVersesAdapter adapter;
    public final BookmarkVersesAdapter.BookmarkVerseViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Verse verse = this.holder.verse;
        int bookId = verse.bookId;
        int chapterId = verse.chapterId;
        // The third argument is verseId, not verseNum.
        int id = verse.verseId;
        SelectionListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onVerseSelected(bookId, chapterId, id);
        }
    }

    public BookmarkVerseClickListener(BookmarkVersesAdapter adapter, BookmarkVersesAdapter.BookmarkVerseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
