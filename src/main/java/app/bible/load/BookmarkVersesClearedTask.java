package app.bible.load;

import androidx.annotation.NonNull;

/**
 * Runnable wrapper, so closeAfterDelay can be posted to a handler.
 */
public final class BookmarkVersesClearedTask implements Runnable {
    public final @NonNull BookmarkVersesFragment owner;

    public @Override final void run() {
        @NonNull BookmarkVersesFragment fragment = this.owner;
        int arg = BookmarkVersesFragment.DEFAULT_INDEX;
        fragment.closeAfterDelay();
    }

    public BookmarkVersesClearedTask(@NonNull BookmarkVersesFragment tooltipView) {
        super();
        this.owner = tooltipView;
    }
}
