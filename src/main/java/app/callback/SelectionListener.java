package app.callback;

/**
 * Listener for picking a book, a chapter or a verse.
 */
public interface SelectionListener {
    void onChapterSelected(int bookId, int chapter);

    void onBookSelected(int bookId);

    /**
     * Reports a picked verse by its book, chapter and verse row id.
     */
    void onVerseSelected(int bookId, int chapterId, int verseId);
}
