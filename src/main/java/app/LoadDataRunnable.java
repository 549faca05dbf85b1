package app;

import app.bible.db.VerseDatabase;

public final class LoadDataRunnable implements Runnable {

    public final ReadingViewModel holder;

    public LoadDataRunnable(ReadingViewModel holder) {
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ReadingViewModel holder = this.holder;

        // Looks up the verse from book, chapter and verse number and stores it back on the holder.
        holder.verseId = VerseDatabase.lookupVerse(holder.book.id, holder.chapterId, holder.verseNum);
    }


}
