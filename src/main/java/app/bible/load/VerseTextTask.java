package app.bible.load;

import app.bible.model.BookInfo;
import com.fenrelix.Bible.BibleApp;

/**
 * Sets the header text of the bookmarks fragment to the book's title in the
 * current translation.
 */
public final class VerseTextTask implements java.lang.Runnable {
    public final BookmarkVersesFragment fragment;
    public final BookInfo note;

    @Override // java.lang.Runnable
    public final void run() {
        BookmarkVersesFragment fragment = this.fragment;
        BookInfo note = this.note;
        // The translation check runs when the task runs, not when it is created. headerView must
        // already be bound.
        if (BibleApp.hasValidTranslation()) {
            fragment.headerView.setText(note.titleGeez);
        } else {
            fragment.headerView.setText(note.title);
        }
    }

    public VerseTextTask(final BookmarkVersesFragment fragment, final BookInfo note) {
        this.fragment = fragment;
        this.note = note;
    }
}
