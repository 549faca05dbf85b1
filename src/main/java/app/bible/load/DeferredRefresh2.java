package app.bible.load;

import androidx.annotation.NonNull;

/**
 * Runnable wrapper, so showEmptyState can be posted to a handler.
 */
public final class DeferredRefresh2 implements Runnable {
    public final @NonNull BookmarksFragment2 owner;

    public @Override final void run() {
        @NonNull BookmarksFragment2 fragment = this.owner;
        int arg = BookmarksFragment2.DEFAULT_INDEX;
        fragment.showEmptyState();
    }

    public DeferredRefresh2(@NonNull BookmarksFragment2 tooltipView) {
        super();
        this.owner = tooltipView;
    }
}
