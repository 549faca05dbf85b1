/*
 * Main-thread step after VerseIdLoader that passes the adapter's book and chapter, the found verse
 * id (0 if none) and 1 to the VerseListener, if one is set.
 */
package app.bible.adapter;

public final class VerseNumberUpdater implements Runnable {
    public final VerseNumberAdapter adapter;
    public final int verseId;

    @Override // java.lang.Runnable
    public final void run() {
        if (this.adapter.callback != null) {
            this.adapter.callback.onSelectionChanged(this.adapter.bookId, this.adapter.chapterId, this.verseId, 1);
        }
    }

    public VerseNumberUpdater(VerseNumberAdapter adapter, int verseId) {
        this.adapter = adapter;
        this.verseId = verseId;
    }
}
