package app.bible.model;

/** Class: Bookmark.java
 * Purpose: Attributes of a bookmark */
public class Bookmark {
    public int id;
    public int bookId;
    public int chapterId;
    public int verseNum;
    public int tagged;
    /** Bible translation associated with this bookmark */
    public int bibleId;

    /**
     * Debug text listing all six fields, including the translation id.
     */
    public String toString() {
        return "Bookmark: Id=" + id + ", bookId=" + bookId + ", chapterId=" + chapterId + ", verseNum=" + verseNum +
                " tagged=" + tagged + ", bibleId=" + bibleId;
    }
}
