package app.bible.model;

/** Model class to store record of browsing history */
public class History {
    public int id;
    public int bookId;
    public int chapterId;
    public int verseId;
    public int bibleId;
    /** verse reference */
    public String verseName;
    /**
     * The date is kept as a string. No format is enforced here.
     */
    public String date; // date of the record

    /**
     * Debug text. bibleId is not included.
     */
    public String toString() {
        return "HISTORY: Id=" + id + ", bookId=" + bookId + ", chapterId=" + chapterId +
                " verseId=" + verseId + ", verseName=" + verseName + " date=" + date;
    }
}
