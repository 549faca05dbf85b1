package app.bible.model;

/** Class to store location of a bible verse */
public class VerseLocation {
    /** book of the bible the verse comes from */
    public int bookId;
    /** chapter of the bible the verse comes from */
    public int chapterId;
    /** verse of the bible the verse comes from */
    public int verseNum;

    /**
     * Arguments are stored in the order book, chapter, verse number.
     */
    public VerseLocation(int book, int chapter, int verse) {
        bookId = book;
        chapterId = chapter;
        verseNum = verse;
    }
}
