package app.bible.model;

/** Model class to store detailed browsing history */
public class DetailedHistory extends History {
    /**
     * Adds the book's English and Ge'ez titles to a history record.
     */
    public String titleGeez;
    public String title;
}
