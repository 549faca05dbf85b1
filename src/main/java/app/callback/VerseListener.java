package app.callback;

import app.bible.model.DetailedHistory;
import app.bible.model.Verse;

/**
 * Listener for history, verse and selection events.
 */
public interface VerseListener {
    void onHistoryClick(DetailedHistory history);

    void onSelectedVersesChanged();

    void onParallelPassagesClick(Verse verse);

    /**
     * Opens the reader at a book, chapter and verse row id, with the history save mode.
     */
    void onSelectionChanged(int bookId, int chapterId, int verseId, int historyMode);
}
