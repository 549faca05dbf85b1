package app.callback;

/**
 * Listener for selecting a range of verses.
 */
public interface SelectionListener {
    void onChapterSelected(int bookId, int chapter);

    void onBookSelected(int bookId);

    /**
     * Delivers the final range, together with the chapter where selection began.
     */
    void onRangeSelected(int startVerse, int endVerse, int initialChapter);
}
