/*
 * Builds History entries from verses, taking the verse label from verseNum for content types 3 and
 * 4, from the verse name otherwise, and using "1" when no name is usable.
 */
package app.bible.db;

import app.bible.model.History;
import app.bible.model.Verse;

public class HistoryBuilder extends VerseDatabase {

    /**
     * Builds an unsaved History entry (id 0) for a verse, in translation bibleId.
     */
    public static History createHistory(Verse verse, int bibleId) {

        int bookId = verse.bookId;
        int chapterId = verse.chapterId;
        int verseId = verse.verseId;

        History note = new History();

        note.id = 0;
        note.bookId = bookId;
        note.chapterId = chapterId;
        note.verseId = verseId;
        note.bibleId = bibleId;

        int contentId = verse.contentId;
        // Examples: contentId 3 with verseNum 7 gives "7"; any other content with a name of null
        // or "0" gives "1"; a name of "12a" stays "12a".
        if (contentId == 3 || contentId == 4 || verse.name == null || verse.name.equals("0"))
            note.verseName = contentId == 3 || contentId == 4 ? String.valueOf(verse.verseNum) : "1";
        else
            note.verseName = verse.name;

        return note;
    }

    /**
     * super(0) makes VerseDatabase use version 382.
     */
    protected HistoryBuilder() {
        super(0);
    }
}
