/*
 * Reads the total note count and the note for the fragment's current book and chapter, then posts
 * a LoadResultRunnable with that note to the main handler.
 */
package app.bible.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bible.db.NoteDatabase;
import app.bible.model.Annotation;
import app.bible.util.MainThreadReleaser;

public final class NoteLoader implements Runnable {
    public final @NonNull NoteViewFragment owner;

    @Override
    public final void run() {
        NoteViewFragment self = owner;
        // noteCount is stored on the fragment before the post; note may be null and is passed on
        // as is.
        self.noteCount = NoteDatabase.countNotes();
        @Nullable Annotation note = NoteDatabase.getNote(self.bookId, self.chapterId);
        LoadResultRunnable next = new LoadResultRunnable(self, note);
        MainThreadReleaser.mainHandler.postDelayed(next, 0);
    }

    public NoteLoader(@NonNull NoteViewFragment fragment) {
        this.owner = fragment;
    }
}
