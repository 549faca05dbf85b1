package app.bible.model;

/**
    Verse Range selected
*/
public class VerseRange {
    /** book which the passage comes from */
    public int bookId;
    /** chapter number of the chapter the passage begins at. */
    public int chapterId;
    /** starting verse number of the passage. */
    public int startVerse;
    /** chapter number of the chapter the passage ends with. */
    public int endChapter;
    /** ending verse number of the passage. */
    public int endVerse;
    /** alternate/variant Bible to use */
    public int bibleId;

    public VerseRange() {
        bookId = chapterId = startVerse = endChapter = endVerse = bibleId = 0;
    }

    /**
     * Prints the book and the start and end positions, but not bibleId.
     */
    public String toString() {
        return bookId + ":- " + chapterId + ":" + startVerse + " - " + endChapter + ":" + endVerse;
    }

    /**
     * A zero end chapter or end verse means the range ends where it starts. For example, (40, 5,
     * 3, 0, 0) gives 5:3 - 5:3. bibleId stays 0.
     */
    public VerseRange(int book, int chapter, int startVs, int endChap, int endVs) {
        bookId = book;
        chapterId = chapter;
        startVerse = startVs;

        // end chapter defaults to the start chapter
        if (endChap == 0)
            endChapter = chapter;
        else
            endChapter = endChap;

        // end verse defaults to the start verse
        if (endVs == 0)
            endVerse = startVs;
        else
            endVerse = endVs;
    }
}
