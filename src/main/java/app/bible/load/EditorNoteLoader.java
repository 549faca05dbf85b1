package app.bible.load;

import app.bible.db.NoteDatabase;
import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

/**
 * Runnable used for retrieving the Annotation for the chapter and passing it to the editor.
 */
public final class EditorNoteLoader implements Runnable {
  /**
   * Reads the chapter note on the calling thread. The result goes to EditorShowTask on the main
   * handler.
   */
  public final NoteEditFragment fragment;

  public EditorNoteLoader(NoteEditFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public final void run () {
    Annotation chapterNote = NoteDatabase
        .getNote (fragment.bookId, fragment.chapterId);
    Runnable setLoaded = new EditorShowTask (fragment, chapterNote);
    MainThreadReleaser.mainHandler.postDelayed (setLoaded, 0);
  }
}
