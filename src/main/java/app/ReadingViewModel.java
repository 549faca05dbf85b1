/*
 * ViewModel that holds the reading position (book, chapter, verse) and the loaded verse list,
 * reading them from Settings and writing them back. loadSettings pulls the stored position and
 * saveSettings stores it again. getBook and getBookId load the book lazily from the stored bookId
 * when none is set.
 */
package app;

import androidx.lifecycle.ViewModel;

import com.fenrelix.Bible.BibleApp;

import app.bible.db.VerseDatabase;
import app.bible.model.BookInfo;
import app.bible.model.Verse;
import app.bible.util.Settings;

import java.util.List;

public class ReadingViewModel extends ViewModel
{
    public List<Verse> verses;
    public BookInfo book = null;
    public int chapterId = 1;
    public int verseId;
    public int verseNum = 0;
    public boolean firstLoad = true;
    public int maxVerseId;
    public int historyMode;

    @Override
    public void onCleared()
    {
        // The list is emptied before the reference is dropped, so any other holder of the same
        // list sees it empty too.
        if (verses != null && verses.size() > 0)
            verses.clear();
        verses = null;
    }

    public BookInfo getBook()
    {
        if (book == null)
            loadBook();
        return book;
    }

    public int getBookId()
    {
        if (book == null)
            loadBook();
        return book.id;
    }

    public final void loadBook()
    {
        if (book == null) {
            Settings prefs = Settings.getInstance();
            int bookId = prefs.getIntSetting("bookId");
            // Ids outside 1..66 fall back to 40; e.g. a stored 0 or 70 becomes book 40.
            if (bookId < 1 || bookId > 66)
                bookId = 40;
            book = BibleApp.instance.getBook(bookId);
        }
    }

    public void loadSettings()
    {
        BibleApp bibleApp = BibleApp.instance;
        Settings prefs = Settings.getInstance();
        // Font sizes below 16 are reset to 22 before the position is read.
        if (prefs.getIntSetting("contentFontSize") < 16)
            prefs.putIntSetting("contentFontSize", 22);
        // get current book, chapter and verse
        int bookId = prefs.getIntSetting("bookId");
        chapterId = prefs.getIntSetting("chapterId");
        verseId = prefs.getIntSetting("verseId");
        verseNum = prefs.getIntSetting("verseNum");

        if (bibleApp != null) {
            book = bibleApp.getBook(bookId);
        }
        if (chapterId == 0)
            chapterId = 1;

        // The verseId read above is replaced by a lookup from book, chapter and verseNum, so
        // verseNum is what fixes the position (chapter 0 has already become 1). book.id needs a
        // loaded book, so BibleApp.instance must exist here.
        verseId = VerseDatabase.lookupVerse(book.id, chapterId, verseNum);
    }

    /**
     * Writes all four position values; book must be set before this is called.
     */
    public void saveSettings()
    {
        Settings prefs = Settings.getInstance();
        prefs.putIntSetting("bookId", book.id);
        prefs.putIntSetting("chapterId", chapterId);
        prefs.putIntSetting("verseNum", verseNum);
        prefs.putIntSetting("verseId", verseId);
    }
}
