package app.callback;

import app.bible.model.Annotation;

/**
 * Listener for chapter and annotation selection.
 */
public interface ChapterListener {
    void onBookSelected(int bookId);

    /**
     * Called when an annotation is picked, separately from chapter selection.
     */
    void onNoteSelected(Annotation annotation);
}
