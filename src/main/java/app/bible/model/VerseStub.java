/*
 * Lightweight serializable verse reference holding only an id, book, chapter and verse number.
 * Both factories fill book, chapter and number, and leave verseId at its default of 0.
 */
package app.bible.model;

import java.io.Serializable;

/** Most lightweight class to represent a verse */
public class VerseStub implements Serializable {
    public int verseId;
    public int bookId;
    public int chapterId;
    public int verseNum;

    public static VerseStub create(int book, int chapter, int num) {
        VerseStub stub = new VerseStub();
        stub.bookId = book;
        stub.chapterId = chapter;
        stub.verseNum = num;
        return stub;
    }

    /**
     * Copies only the location fields, so the stub's verseId stays 0 even when the source verse
     * has one.
     */
    public static VerseStub fromVerse(Verse v) {
        VerseStub stub = new VerseStub();
        stub.bookId = v.bookId;
        stub.chapterId = v.chapterId;
        stub.verseNum = v.verseNum;
        return stub;
    }

    public String toString() {
        return "VerseStub: verseId=" + verseId + ", bookId=" + bookId + ", chapterId=" + chapterId +
                ", verseNum=" + verseNum;
    }
}
