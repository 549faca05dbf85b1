package app.bible.model;

/** Model class to store detailed browsing history */
public class DetailedHistory extends History {
    /**
     * Adds a source and a note to a history record.
     */
    public String source;
    public String note;
}
