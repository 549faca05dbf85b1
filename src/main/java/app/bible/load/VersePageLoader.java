/*
 * Builds a page of up to 120 verses around the current reading position for a ContentFragment,
 * then posts LayoutAttachTask to the main handler. run() checks the ReadingViewModel held by the
 * fragment and queries the verses table joined with bookmarks for the current translation only
 * when a reload is needed. Each row becomes a Verse whose style, margin, indent and formatted text
 * depend on the richText and redLetters settings. The new list replaces state.verses and firstLoad
 * is cleared, while the layout task is posted either way.
 */
package app.bible.load;

import android.database.Cursor;

import com.fenrelix.Bible.BibleApp;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import app.ReadingViewModel;
import app.bible.db.BibleDbHelper;
import app.bible.db.VerseDatabase;
import app.bible.model.Verse;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

public final class VersePageLoader implements Runnable {

    public final ContentFragment fragment;

    public VersePageLoader(ContentFragment f) {
        this.fragment = f;
    }

    @Override
    public final void run() {
        final ContentFragment frag = fragment;
        // Because the size must be exactly 120, a page that returns fewer rows, such as one
        // starting near the end of the table, is queried again on every run.
        ReadingViewModel state = frag.state;
        // reload when flagged or when the cached page of 120 verses is missing or incomplete
        if (state.firstLoad ||
                (state.verses == null ||
                        state.verses.size() != 120)
        ) {
            // The left join keeps verses without a bookmark row, and for them B.tagged is NULL.
            // Example start: verseId 20 gives _id >= 1, and verseId 500 with maxVerseId at
            // least 470 gives _id >= 470.
            String script = "SELECT V._id,V.bookId,V.chapterId,V.verseNum,V.contentId,B.tagged,formatId,verseName,text FROM " +
                    VerseDatabase.getVersesTable() + " V " +
                    "LEFT JOIN Bookmarks B ON V.bookId=B.bookId AND V.chapterId=B.chapterId AND V.verseNum=B.verseNum AND B.bibleId=" +
                    BibleApp.translationIndex +
                    " WHERE V._id >= " +
                    //start 30 verses before the current one, but not before the first verse
                    ((state.verseId - 30 < 1) ? 1 :
                            ((state.maxVerseId - (state.verseId - 30) < 0) ?
                                    state.maxVerseId - 120 :
                                    state.verseId - 30)) +
                    " limit " + 120; //load verses from db

            // In the other branch, verseId 500 with maxVerseId 400 starts at 400 - 120 = 280. The
            // limit caps the page at 120 rows, and a start near the table end returns fewer.
            List<Verse> pageVerses = new ArrayList<>();
            boolean richText = Settings.getInstance().getFlag("richText");
            // redLetters is read only under richText, so hasRedLetters and includeRed are both
            // false whenever richText is off.
            boolean hasRedLetters = richText ? Settings.getInstance().getFlag("redLetters") : false;
            BibleApp app = BibleApp.instance;
            // The action bar height serves as the default margin for non-text styles and as the
            // indent for paragraph styles.
            int margin = app.actionBarHeight;
            boolean includeRed = richText && hasRedLetters;
            //get cursor from db
            Cursor c = null;
            try {
                BibleDbHelper dbHelper = BibleDbHelper.getInstance(382);
                boolean opened = false;

                // If opening throws, opened stays false, the cursor stays null and the page ends
                // up empty.
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase("");
                    opened = true;
                } catch (SQLiteException e) { /* the query is skipped when the database cannot be opened */ }

                if (opened) {
                    c = db.rawQuery(script, null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            Verse vsTmp = new Verse();
                            // Column indexes follow the order of the SELECT list.
                            vsTmp.verseId = c.getInt(0);
                            vsTmp.bookId = c.getInt(1);
                            vsTmp.chapterId = c.getInt(2);
                            vsTmp.verseNum = c.getInt(3);
                            vsTmp.contentId = c.getInt(4);
                            // NULL means no bookmark, and tagged keeps its default.
                            if (!c.isNull(5)) {
                                vsTmp.tagged = c.getInt(5);
                            }

                            vsTmp.style = c.getInt(6);
                            vsTmp.name = c.getString(7);
                            //translate styles based on richText setting
                            if (!includeRed && richText && (vsTmp.style == 4 || vsTmp.style == 5 || vsTmp.style == 6 || vsTmp.style == 7)) {
                                vsTmp.style -= 4;
                            }
                            // Rows with any other contentId skip styling and only keep their raw
                            // text.
                            if (vsTmp.contentId == 2) {
                                //determine offset and indention
                                if (richText) {
                                    // Styles 0, 1, 4, 5 and 8 get a margin sized from the verse
                                    // name's length and whether it contains a hyphen; 1 and 5 also
                                    // indent by the action bar height; any other style gets the
                                    // action bar height as margin.
                                    switch (vsTmp.style) {
                                        case 0:
                                            vsTmp.margin = app.getTextWidth(vsTmp.name.length(), vsTmp.name.contains("-"));
                                            break;
                                        case 1:
                                            vsTmp.margin = app.getTextWidth(vsTmp.name.length(), vsTmp.name.contains("-"));
                                            vsTmp.indent = margin;
                                            break;
                                        case 4:
                                            vsTmp.margin = app.getTextWidth(vsTmp.name.length(), vsTmp.name.contains("-"));
                                            break;
                                        case 5:
                                            vsTmp.margin = app.getTextWidth(vsTmp.name.length(), vsTmp.name.contains("-"));
                                            vsTmp.indent = margin;
                                            break;
                                        case 8:
                                            vsTmp.margin = app.getTextWidth(vsTmp.name.length(), vsTmp.name.contains("-"));
                                            break;
                                        default:
                                            vsTmp.margin = margin;
                                            break;
                                    }
                                } else {
                                    vsTmp.margin = app.getTextWidth(vsTmp.name.length(), vsTmp.name.contains("-"));
                                    // Forcing style 0 makes the formatting switch below always
                                    // choose formatIndented when richText is off.
                                    vsTmp.style = 0;
                                }
                                //sanitize the verse according to settings
                                String verse = c.getString(8);
                                // Markup is kept under richText so the formatters receive it.
                                if (!richText) verse = vsTmp.stripMarkup(verse);
                                //handle formatting
                                switch (vsTmp.style) {
                                    case 0:
                                        vsTmp.formatIndented(verse);
                                        break;
                                    case 1:
                                        vsTmp.formatParagraph(verse);
                                        break;
                                    case 3:
                                        vsTmp.formatSubheading(verse);
                                        break;
                                    case 4:
                                        vsTmp.formatIndented(verse);
                                        break;
                                    case 5:
                                        vsTmp.formatParagraph(verse);
                                        break;
                                    case 7:
                                        vsTmp.formatSubheading(verse);
                                        break;
                                    case 8:
                                        // Style 8 reaches here only under richText, so
                                        // hasRedLetters equals includeRed; without red letters the
                                        // angle brackets are removed and the text is indented.
                                        if (hasRedLetters) {
                                            vsTmp.formatRedLetters(verse);
                                        } else {
                                            vsTmp.formatIndented(verse.replaceAll("<", "").replaceAll(">", ""));
                                        }
                                        break;
                                    default:
                                        vsTmp.formatHeading(verse);
                                }
                            } else { //non-text content does not require formatting.
                                vsTmp.plainText = c.getString(8);
                            }
                            // Every verse on this page is marked with bibleId -1.
                            vsTmp.bibleId = -1;
                            //add to cache
                            pageVerses.add(vsTmp);
                            c.moveToNext();
                        }
                    }
                    if (c != null) c.close();
                }
            } catch (Exception e) {
                /* on failure the verses read so far are kept */
                if (c != null) c.close();
            }
            // This is assigned even after an error or an unopened database, so the page holds
            // whatever rows were read, possibly none; with firstLoad cleared, only the size check
            // can trigger another reload.
            state.verses = pageVerses;
            //disable flag
            state.firstLoad = false;
        }
        // Posted on every run, whether or not the page was reloaded, so the layout step always
        // follows.
        MainThreadReleaser.mainHandler.postDelayed(new LayoutAttachTask(frag), 0L);
    }
}
