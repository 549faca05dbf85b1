package app.callback;

import app.bible.model.Annotation;

/**
 * Listener for chapter and annotation selection.
 */
public interface ChapterListener {
    void onChapterSelected(int chapterId);

    /**
     * Called when an annotation is picked, separately from chapter selection.
     */
    void onItemSelected(Annotation annotation);
}
