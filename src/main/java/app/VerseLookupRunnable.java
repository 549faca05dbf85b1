package app;

import app.bible.db.VerseDatabase;

public final class VerseLookupRunnable implements Runnable {

    public final ReadingViewModel viewModel;

    public VerseLookupRunnable(ReadingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Looks up the verse from book, chapter and verse number and stores it back on the viewModel.
        viewModel.verseId = VerseDatabase.lookupVerse(viewModel.book.id, viewModel.chapterId, viewModel.verseNum);
    }


}
