/*
 * Sets the chapter notes fragment's header text from a BookInfo. It uses titleGeez when
 * BibleApp.hasValidTranslation() is true and the plain title otherwise.
 */
package app.bible.load;

import com.fenrelix.Bible.BibleApp;

import app.bible.model.BookInfo;

public final class ChapterNotesHeaderTask implements Runnable {
    public final ChapterNotesFragment owner;

    public final BookInfo verse;

    public ChapterNotesHeaderTask(ChapterNotesFragment owner, BookInfo verse) {
        this.owner = owner;
        this.verse = verse;
    }

    @Override
    public final void run() {
        ChapterNotesFragment owner = this.owner;
        BookInfo verse = this.verse;
        // The translation state is checked on each run, so the header follows the state at run
        // time rather than at construction.
        boolean geezEnabled = BibleApp.hasValidTranslation();
        if (geezEnabled)
            owner.headerView.setText(verse.titleGeez);
        else
            owner.headerView.setText(verse.title);
    }
}
