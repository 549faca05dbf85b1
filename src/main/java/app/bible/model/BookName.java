package app.bible.model;

/** Book name and its abbreviation */
public class BookName {
    /** user-friendly name for the bible book */
    public String name;

    /** abbreviated name of book */
    public String abbreviation;
}
