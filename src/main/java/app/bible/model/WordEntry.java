package app.bible.model;

/** A word with its definitions. */
public class WordEntry {
    /** word to be defined */
    public String word;

    /** definitions of the word */
    public String[] definitions;
}
