package app.bible.load;

import app.bible.model.BookInfo;
import com.fenrelix.Bible.BibleApp;

/**
 * Sets the header text of the bookmarks fragment to the book's title in the
 * current translation.
 */
public final class VerseTextTask implements java.lang.Runnable {
    public final BookmarkVersesFragment fragment;
    public final BookInfo book;

    @Override // java.lang.Runnable
    public final void run() {
        BookmarkVersesFragment fragment = this.fragment;
        BookInfo book = this.book;
        // The translation check runs when the task runs, not when it is created. headerView must
        // already be bound.
        if (BibleApp.hasValidTranslation()) {
            fragment.headerView.setText(book.titleGeez);
        } else {
            fragment.headerView.setText(book.title);
        }
    }

    public VerseTextTask(final BookmarkVersesFragment fragment, final BookInfo book) {
        this.fragment = fragment;
        this.book = book;
    }
}
