package app.callback;

/**
 * Listener for selecting a range of verses.
 */
public interface SelectionListener {
    void onChapterSelected(int bookId, int chapter);

    void onBookSelected(int bookId);

    /**
     * Reports a picked verse by its book, chapter and verse row id.
     */
    void onVerseSelected(int bookId, int chapterId, int verseId);
}
