package app.bible.model;

/** Book name in Ge'ez and English */
public class BookName {
    /** user-friendly name for the bible book */
    public String titleGeez;

    /** English name of book */
    public String title;
}
