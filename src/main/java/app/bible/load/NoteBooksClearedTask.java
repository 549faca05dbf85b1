/*
 * Runnable that calls NoteBooksFragment.closeAfterDelay, which removes the fragment 100 ms later
 * unless its activity is gone or finishing.
 */
package app.bible.load;

public final class NoteBooksClearedTask implements Runnable {
    public final NoteBooksFragment fragment;
    public NoteBooksClearedTask(NoteBooksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.closeAfterDelay();
    }
}
