package app.bible.model;

import java.io.Serializable;

/** Information about a Bible book */
public class BookInfo implements Serializable {
    public int id;
    public int chapterCount;
    public String title; // full name of book
    public String titleGeez; // geez full name of book
    public String titleShort, shortName, longName;

    /**
     * Debug text. It leaves out shortName and longName.
     */
    public String toString() {
        return "BOOK INFO: Id=" + id + ", chapters=" + chapterCount +
                ", title=" + title + " titleGeez=" + titleGeez +
                ", titleShort=" + titleShort;
    }
}
