package app.bible.model;

/** Raw verse record */
public class VerseRecord {
    public int bibleId, bookId, chapterId, verseNumStart;

    public int verseId;
    public int indent;
    public String contentId;
    public int style; // style ID
    public String name;
    /** text string of the verse (not stripped of formatting) */
    public String text;
    /** verse number */
    public int verseNum = 0;
    /** text string of the verse in alternate language */
    public String textAlt;

    /**
     * Turns "¶ " into a line break and drops '#', '<' and '>'. For example, "a¶ <b>#" becomes
     * "a\nb".
     */
    public String stripMarkup(String text) {
        return (text.replaceAll("¶ ", "\n").replaceAll("#", ""))
                .replaceAll("<", "").replaceAll(">", "");
    }

}
