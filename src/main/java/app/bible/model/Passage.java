package app.bible.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: Passage.java
 * Purpose: Book, chapter and list of verse ranges of a passage.
 */
public class Passage {
    /** book which the passage comes from */
    public int bookId;
    /** chapter number which the passage comes from */
    public int chapterId;
    /** list of verses in the passage */
    public List<VerseRange> verses;
    /** which Bible translation this is used in */
    public int bibleId;

    /**
     * After either constructor, verses is an empty list, not null.
     */
    public Passage() {
        verses = new ArrayList<VerseRange>();
    }

    /**
     * Counts verse ranges, not single verses. A null list counts as zero.
     */
    public int getVerseCount() {
        return verses == null ? 0 : verses.size();
    }

    public Passage(int book, int chapter, int bibleNum) {
        verses = new ArrayList<VerseRange>();

        bookId = book;
        chapterId = chapter;
        bibleId = bibleNum;
    }
}
