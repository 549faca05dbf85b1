/*
 * Drives the search form, its results and the reading history through the running activity, and
 * checks them against the screen, the saved settings and the database. Each test begins with
 * start(). It opens screens by performing toolbar menu actions through menu(), then polls with
 * Phone.runUntil until shown() reports the expected fragment resumed or the bottom toolbar shows
 * the expected count. The History table is read with history() and seeded with insert(), so the
 * list tests mix the row recorded by opening the reader with rows written directly.
 * queryBuildingAndCounts calls VerseSearch with no screen at all, to pin the SQL clause it builds
 * and the counts it returns.
 */
package com.fenrelix.Bible;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.db.BibleDbHelper;
import app.bible.db.VerseSearch;
import app.bible.load.ContentFragment;
import app.bible.load.SearchFormFragment;
import app.bible.load.HistoryFragment;
import app.bible.load.SearchFragment;
import app.bible.model.SearchClause;
import app.bible.util.Settings;

import com.fenrelix.TigrignaBible.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search form, results and a hit; reading history, its list, opening an entry and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** BibleApp.onCreate ran before newProcess, on the last test's settings: reset its statics too. */
    static MainActivity start() {
        Phone.newProcess();
        // Index 2 matches the bibleId 2 of the history row a fresh start records, while choosing
        // the KJV records bibleId 4.
        BibleApp.translationIndex = 2;
        BibleApp.historyId = 0;
        BibleApp.historyCount = 0;
        return Phone.start();
    }

    /**
     * Looks the fragment up by its class name used as tag and returns null until it is resumed. A
     * poll can therefore wait for a screen to appear and, by comparing with null, for it to leave.
     */
    static <T extends Fragment> T shown(MainActivity main, Class<T> c) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(c.getName());
        return f != null && f.isResumed() ? c.cast(f) : null;
    }

    static void menu(MainActivity main, int id) {
        // Waits for the item to be present in the toolbar menu before acting. The assert then
        // requires that something handled the action.
        Phone.runUntil(() -> main.appToolbar.getMenu().findItem(id) != null, 3000);
        assertTrue(main.appToolbar.getMenu().performIdentifierAction(id, 0));
    }

    static String bottom(MainActivity main) {
        return String.valueOf(main.bottomToolbar.getTitle());
    }

    static String message() {
        // Reads the message of the most recently shown dialog, so calling it before any dialog has
        // been shown fails the test.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** History rows newest first: "bookId chapterId verseId bibleId verseName", then the date's first 16 characters. */
    static String history(boolean withDate) {
        StringBuilder sb = new StringBuilder();
        // The substring keeps "yyyy-MM-dd HH:mm", 16 characters, which is the pattern the
        // recording test formats the current time with, so a row read back in the same minute
        // compares equal. Rows with equal dates fall back to the higher _id first.
        Cursor c = BibleDbHelper.getInstance(382).getWritableDatabase("").rawQuery(
                "SELECT bookId, chapterId, verseId, bibleId, verseName, substr(date, 1, 16) FROM History ORDER BY date DESC, _id DESC", null);
        while (c.moveToNext()) {
            sb.append(sb.length() > 0 ? ", " : "").append(c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getString(4))
                    .append(withDate ? " " + c.getString(5) : "");
        }
        c.close();
        return sb.toString();
    }

    static void insert(String table, Object... pairs) {
        ContentValues cv = new ContentValues();
        // Pairs alternate column name and value, and every value is stored as its string form. An
        // odd count reads past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        BibleDbHelper.getInstance(382).getWritableDatabase("").insert(table, null, cv);
    }

    static String text(View v) {
        // A TextView yields its text in brackets and a group yields its children's results
        // depth-first, so a row reads like "[reference][verse text]". Any other kind of view adds
        // nothing.
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static SearchFormFragment openForm(MainActivity main) {
        menu(main, R.id.action_search);
        assertTrue(Phone.runUntil(() -> shown(main, SearchFormFragment.class) != null, 5000));
        return shown(main, SearchFormFragment.class);
    }

    static SearchFragment search(MainActivity main, SearchFormFragment form, String text, int type) {
        form.searchInput.setText(text);
        form.typeSpinner.setSelection(type);
        menu(main, R.id.search_menu_search);
        // The form leaving and a "Found" count on the bottom toolbar together mark a search that
        // has hits. A search with none keeps the form, so this wait would fail.
        assertTrue(Phone.runUntil(() -> shown(main, SearchFormFragment.class) == null && bottom(main).startsWith("Found"), 5000));
        // The condition never holds, so this waits out the full 300 ms and lets the results list
        // lay out its rows before they are read.
        Phone.runUntil(() -> false, 300);
        return shown(main, SearchFragment.class);
    }

    @Test
    public void searchShowsHitsWithCountAndOpensOne() throws Exception {
        MainActivity main = start();
        SearchFormFragment form = openForm(main);
        assertEquals("ፍቕሪ", form.searchInput.getText().toString());
        // Type positions used in these tests are 0 for all words, 1 for exact phrase and 2 for any
        // word. The Tigrigna default query is checked first because each translation keeps its own
        // saved search text.
        SearchFragment results = search(main, form, "ብርሃን ጸልማት", 2); // Any Word
        Phone.screenshot(main, "search-results");
        assertEquals("Found 6 Verses in 2 Books", bottom(main));
        assertEquals("ብርሃን ጸልማት", main.getSupportActionBar().getSubtitle().toString());
        RecyclerView list = results.recyclerView;
        // Row 0 is the book header, so hits start at row 1 and row 3 is the third hit.
        assertEquals("[ኦሪት ዘፍጥረት - Genesis]", text(list.getChildAt(0)));
        assertTrue(text(list.getChildAt(1)).startsWith("[ዘፍ 1፡2][ምድሪ ድማ"));
        list.getChildAt(3).performClick(); // Genesis 1:4
        assertTrue(Phone.runUntil(() -> shown(main, ContentFragment.class) != null && main.getViewModel().book.id == 1, 5000));
        assertEquals(1, main.getViewModel().chapterId);
        assertEquals(8, main.getViewModel().verseId);
    }

    @Test
    public void emptyQueryOrNoHitsStayOnTheForm() throws Exception {
        MainActivity main = start();
        SearchFormFragment form = openForm(main);
        form.searchInput.setText("");
        menu(main, R.id.search_menu_search);
        // The empty-query dialog shows at once with no polling, while the no-hits dialog below
        // only appears after the search has run and has to be waited for.
        assertEquals("Enter a word to search for.", message());
        ShadowDialog.getLatestDialog().dismiss();
        form.searchInput.setText("ዘይብሉ");
        menu(main, R.id.search_menu_search);
        assertTrue(Phone.runUntil(() -> message().equals("No verses found."), 3000));
        assertNotNull(shown(main, SearchFormFragment.class));
        // A query that finds nothing is not saved as the search text.
        assertEquals("", Settings.getInstance().getStringSetting("searchTextGeez"));
        ShadowDialog.getLatestDialog().dismiss();
        main.onBackPressed(); // back on the results screen without a saved search
        assertTrue(Phone.runUntil(() -> shown(main, SearchFragment.class) != null && bottom(main).equals("No results"), 5000));
        Phone.runUntil(() -> false, 300);
        assertEquals("ዝተረኽበ የለን", main.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void chaptersReadAreRecorded() throws Exception {
        MainActivity main = start();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        // Opening the app records the chapter being read: book 40, chapter 1, verse 20, bible 2,
        // stamped with the current minute.
        assertTrue(Phone.runUntil(() -> history(true).equals("40 1 20 2 1 " + now), 3000));
        menu(main, R.id.menu_bibles);
        menu(main, R.id.menu_KJV); // the same chapter in another translation is another entry
        // Switching to the KJV adds a row with bibleId 4 ahead of the first one instead of
        // replacing it.
        assertTrue(Phone.runUntil(() -> history(true).equals("40 1 20 4 1 " + now + ", 40 1 20 2 1 " + now), 5000));
    }

    @Test
    public void historyListsNewestFirstWithDatesAndOpensAnEntry() throws Exception {
        MainActivity main = start();
        // Waits for the row recorded on start, so that together with the two inserted rows the
        // list holds three entries.
        Phone.runUntil(() -> !history(false).isEmpty(), 3000);
        insert("History", "bookId", 43, "chapterId", 3, "verseId", 47, "bibleId", 4, "verseName", "2", "date", "2024-03-05 14:07:00");
        insert("History", "bookId", 1, "chapterId", 1, "verseId", 5, "bibleId", 2, "verseName", "0", "date", "2024-03-05 09:00:00");
        menu(main, R.id.action_history);
        assertTrue(Phone.runUntil(() -> shown(main, HistoryFragment.class) != null && bottom(main).equals("3 History Items found"), 5000));
        Phone.screenshot(main, "history");
        assertEquals("ታሪኽ", main.getSupportActionBar().getTitle().toString());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The newest entry is the one recorded on start and its time varies, so only its end is
        // compared. A stored 14:07 prints as 2:07pm and 09:00 as 9am, and bibleId 4 labels its row
        // KJV.
        assertTrue(text(list.getChildAt(0)).endsWith("[Matthew  1:1][ወንጌል ማቴዎስ]"));
        assertEquals("[KJV][2024/3/5  2:07pm][John  3:2][ወንጌል ዮሃንስ]", text(list.getChildAt(1)));
        assertEquals("[ትግ][2024/3/5  9am][Genesis 1:1][ኦሪት ዘፍጥረት]", text(list.getChildAt(2)));
        list.getChildAt(1).performClick();
        // Opening an entry switches to that entry's translation as well as its book and chapter.
        assertTrue(Phone.runUntil(() -> shown(main, ContentFragment.class) != null && main.getViewModel().book.id == 43, 5000));
        assertEquals(3, main.getViewModel().chapterId);
        assertEquals(4, BibleApp.translationIndex);
    }

    @Test
    public void clearingHistoryAfterConfirmKeepsOnlyThePlaceBeingRead() throws Exception {
        MainActivity main = start();
        Phone.runUntil(() -> !history(false).isEmpty(), 3000);
        insert("History", "bookId", 43, "chapterId", 3, "verseId", 47, "bibleId", 4, "verseName", "2", "date", "2024-03-05 14:07:00");
        menu(main, R.id.action_history);
        assertTrue(Phone.runUntil(() -> shown(main, HistoryFragment.class) != null, 5000));
        menu(main, R.id.menu_clear_list);
        assertEquals("Remove all history entries?", message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirm the app goes back to the reader, and only the place being read is
        // kept, here stored with verseId 0.
        assertTrue(Phone.runUntil(() -> shown(main, ContentFragment.class) != null, 5000));
        assertEquals("40 1 0 2 1", history(false));
    }

    @Test
    public void queryBuildingAndCounts() throws Exception {
        start();
        SearchClause all = VerseSearch.buildSearchClause(0, 67, "light darkness", "all");
        // The arguments start with the first and last book of the range, followed by one %word%
        // pattern per word. "all" joins the word tests with and, and "ANY" in capitals still gives
        // or.
        assertEquals("(text like ?) and (text like ?) [0, 67, %light%, %darkness%]", all.sql + " " + Arrays.toString(all.args));
        assertEquals("(text like ?) or (text like ?)", VerseSearch.buildSearchClause(0, 67, "light darkness", "ANY").sql);
        // "exact" keeps the whole phrase as a single pattern.
        SearchClause exact = VerseSearch.buildSearchClause(39, 67, "the light", "exact");
        assertEquals("(text like ?) [39, 67, %the light%]", exact.sql + " " + Arrays.toString(exact.args));
        // The counts below run on the KJV text.
        BibleApp.translationIndex = 4;
        assertEquals(3, VerseSearch.countVerses(1, 66, "light darkness", "all", 200));
        assertEquals(6, VerseSearch.countVerses(1, 66, "light darkness", "any", 200));
        assertEquals(4, VerseSearch.countVerses(0, 99, "the light", "exact", 200));
        assertEquals(2, VerseSearch.countVerses(40, 66, "the light", "exact", 200));
        assertEquals(2, VerseSearch.countVerses(43, 1, "the light", "exact", 200)); // reversed: book 1 only
        // The last argument changes what is counted: the same query counts 1 with 100 and 0 with
        // 200, and 200 is the value the form saves for its first titles choice.
        assertEquals(1, VerseSearch.countVerses(1, 66, "Creation", "all", 100));
        assertEquals(0, VerseSearch.countVerses(1, 66, "Creation", "all", 200));
        // An empty query counts nothing.
        assertEquals(0, VerseSearch.countVerses(1, 66, "", "all", 300));
    }

    @Test
    public void apostrophesInAnEnglishSearch() throws Exception {
        MainActivity main = start();
        menu(main, R.id.menu_bibles);
        menu(main, R.id.menu_KJV);
        // Adds a KJV verse whose text holds an apostrophe, the one hit the search below expects.
        insert("VersesKJV", "_id", 40000, "bookId", 60, "chapterId", 3, "verseNum", 14, "verseName", "14", "contentId", 2,
                "text", "But and if ye suffer for righteousness' sake, happy are ye");
        SearchFormFragment form = openForm(main);
        // Under the KJV the form starts from the English saved text, which is kept apart from the
        // Tigrigna one.
        assertEquals("love", form.searchInput.getText().toString());
        form.titlesSpinner.setSelection(0);
        search(main, form, "righteousness\" sake", 1); // Exact Phrase; " becomes '
        assertEquals("Found 1 Verses in 1 Books", bottom(main));
        Settings settings = Settings.getInstance();
        // The saved text holds the apostrophe that the typed double quote was turned into, and
        // titles position 0 is stored as 200.
        assertEquals("righteousness' sake", settings.getStringSetting("searchTextEng"));
        assertEquals("exact", settings.getStringSetting("searchType"));
        assertEquals(200, settings.getIntSetting("searchTitles"));
    }

    @Test
    public void quotesMakeAnExactPhraseSearch() throws Exception {
        MainActivity main = start();
        menu(main, R.id.menu_bibles);
        menu(main, R.id.menu_KJV);
        search(main, openForm(main), "\"the darkness\"", 0); // All Words, but quoted
        assertEquals("Found 3 Verses in 2 Books", bottom(main));
        // Quoting the whole query overrides the chosen type and saves the search as exact.
        assertEquals("exact", Settings.getInstance().getStringSetting("searchType"));
    }
}
