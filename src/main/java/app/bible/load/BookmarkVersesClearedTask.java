package app.bible.load;

import androidx.annotation.NonNull;

/**
 * Runnable wrapper, so closeAfterDelay can be posted to a handler.
 */
public final class BookmarkVersesClearedTask implements Runnable {
    public final @NonNull BookmarkVersesFragment owner;

    public @Override final void run() {
        owner.closeAfterDelay();
    }

    public BookmarkVersesClearedTask(@NonNull BookmarkVersesFragment fragment) {
        super();
        this.owner = fragment;
    }
}
