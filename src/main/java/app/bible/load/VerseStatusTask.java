/*
 * Sets the verse list header to the book's title, a space and the chapter number, e.g. title
 * "Book" and chapter 3 give "Book 3".
 */
package app.bible.load;

import com.fenrelix.Bible.BibleApp;

import app.bible.model.BookInfo;

public final class VerseStatusTask implements Runnable {
    public final VerseListFragment owner;

    public VerseStatusTask(VerseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VerseListFragment owner = this.owner;
        BookInfo book = BibleApp.instance.getBook(owner.bookId);
        // The fragment's geezEnabled flag chooses between titleGeez and the plain title.
        String status = owner.geezEnabled
                ? (book.titleGeez + " " + owner.chapterId)
                : (book.title + " " + owner.chapterId);
        owner.headerView.setText(status);
    }
}
