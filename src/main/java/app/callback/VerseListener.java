package app.callback;

import app.bible.model.DetailedHistory;
import app.bible.model.Verse;

/**
 * Listener for history, verse and selection events.
 */
public interface VerseListener {
    void onHistoryClick(DetailedHistory history);

    void onSelectedVersesChanged();

    void onVerseClick(Verse verse);

    /**
     * Reports a new selection as book, chapter and start and end verse.
     */
    void onSelectionChanged(int bookId, int chapterId, int startVerse, int endVerse);
}
