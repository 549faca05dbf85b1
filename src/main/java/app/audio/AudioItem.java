/*
 * One audio chapter: a book and chapter pair plus the mp3 file name derived from them. The
 * constructor forces the ids into range, and next steps forward one chapter, crossing into the
 * next book when needed. path is stored rather than computed on read, so every change to book or
 * chapter must be followed by updatePath.
 */
package app.audio;

import app.bible.model.BookInfo;

import com.fenrelix.Bible.BibleApp;

import java.io.Serializable;

public class AudioItem implements Serializable {

    public BookInfo book;
    public int chapter;
    public String path;

    /**
     * Out-of-range ids are replaced rather than rejected. A book outside 1–66 becomes 43, and a
     * chapter below 1 or above that book's chapterCount becomes 1.
     */
    public AudioItem(int bookId, int chapterId) {

        if (bookId < 1 || bookId > 66)
            bookId = 43;
        this.book = BibleApp.instance.getBook(bookId);

        if (chapterId > this.book.chapterCount || chapterId < 1)
            chapterId = 1;
        this.chapter = chapterId;

        updatePath();
    }

    /**
     * Returns null only for book 66 past chapter 21. Otherwise it returns a new item at the next
     * chapter, or at chapter 1 of the next book when the given chapter is its book's last.
     */
    public static AudioItem next(AudioItem item) {

        if (item.book.id >= 66 && item.chapter > 21)
            return null;

        AudioItem next = new AudioItem(item.getBookId(), item.chapter);
        int bookId = next.book.id;

        if (next.chapter < next.book.chapterCount) {
            next.chapter = next.chapter + 1;
        } else if (bookId < 66) {
            next.chapter = 1;
            next.book = BibleApp.instance.getBook(bookId + 1);
        }

        next.updatePath();

        return next;
    }

    /**
     * Books 31–37, 52–57 and 59–65 each share one archive, and other books get their own,
     * zero-padded below 10. For example, 33 gives 3137.zip, 7 gives 07.zip and 40 gives 40.zip.
     */
    public static String zipFileName(int bookId) {

        if (bookId >= 31 && bookId <= 37) {
            return "3137.zip";
        } else if (bookId >= 52 && bookId <= 57) {
            return "5257.zip";
        } else if (bookId >= 59 && bookId <= 65) {
            return "5965.zip";
        } else if (bookId < 10) {
            return "0" + bookId + ".zip";
        }

        return bookId + ".zip";
    }

    public int getBookId() {
        return this.book == null ? 0 : this.book.id;
    }

    /**
     * Pads both ids to two digits, so book 5, chapter 12 gives 05_12.mp3.
     */
    public final void updatePath() {

        String bookId = this.book.id < 10 ? "0" + this.book.id : "" + this.book.id;
        String chapterId = this.chapter < 10 ? "0" + this.chapter : "" + this.chapter;
        this.path = bookId + "_" + chapterId + ".mp3";
    }

    @Override
    public boolean equals(Object object) {

        if (object == null)
            return false;

        if (!(object instanceof AudioItem))
            return false;

        AudioItem other = (AudioItem) object;
        return this.book.id == other.getBookId() && this.chapter == other.chapter;
    }

    @Override
    public String toString() {

        return "AudioItem: bookId=" + this.getBookId() + " chaptwrId=" + this.chapter + " chapters=" + this.book.chapterCount + " path=" + this.path;
    }
}
