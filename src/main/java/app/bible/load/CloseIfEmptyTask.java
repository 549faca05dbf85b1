/*
 * Runnable wrapper so host.closeIfEmpty() can be posted to a handler and run later.
 */
package app.bible.load;

public final class CloseIfEmptyTask implements Runnable {
    public final BookmarksFragment host;

    public CloseIfEmptyTask(BookmarksFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void run() {
        host.closeIfEmpty();
    }
}
