/*
 * Drives the app's reading screen through Robolectric. startAt stores a book and chapter in the
 * "Userdata" preferences before launching through Phone, so each test opens at its own chapter,
 * then waits for the title to show a verse range. endProcess clears the statics after each test so
 * the next app does not read these settings. Small helpers wait for fragments by class-name tag,
 * scroll rows into place before tapping them and flip drawer switches, and assertions read the
 * view model's loaded page. The last test calls the Verse markup methods directly.
 */
package com.fenrelix.Bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ReadingViewModel;
import app.bible.load.BookListFragment;
import app.bible.load.ChapterListFragment;
import app.bible.load.VerseListFragment;
import app.bible.load.ContentFragment;
import app.bible.model.Verse;
import app.bible.util.Settings;

import com.fenrelix.TigrignaBible.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /** Starts the app with this chapter saved as the last one read. */
    private static MainActivity startAt(int bookId, int chapterId) {
        Phone.newProcess();
        // commit writes synchronously, unlike apply, so the values are stored before the app's
        // start reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Userdata", 0).edit()
                .putInt("bookId", bookId).putInt("chapterId", chapterId).commit();
        // the app object was made before this test's fresh data: read the translation as it does
        BibleApp.translationIndex = Settings.getInstance().getBibleVersion();
        MainActivity main = Phone.start();
        // A title such as "ማቴ 1:1-" carries a colon once the verse range is shown.
        Phone.runUntil(() -> title(main).contains(":"), 5000);
        return main;
    }

    /** The next test's app reads its settings while made, before its test starts: leave none behind. */
    @After
    public void endProcess() {
        Phone.newProcess();
    }

    private static ContentFragment reader(MainActivity main) {
        return (ContentFragment) main.getSupportFragmentManager().findFragmentByTag(ContentFragment.class.getName());
    }

    private static String title(MainActivity main) {
        // Non-breaking spaces become plain ones and the ends are trimmed, so titles compare with
        // prefixes typed with ordinary spaces.
        return reader(main).titleView.getText().toString().replace('\u00A0', ' ').trim();
    }

    /** Waits for the reader to be back with a title that starts with the prefix. */
    private static void awaitTitle(MainActivity main, String prefix) {
        // After lists have been pushed over it, the reader must be resumed again; the assertion's
        // message is the title seen, so a failure shows it.
        Phone.runUntil(() -> reader(main).isResumed() && title(main).startsWith(prefix), 8000);
        assertTrue(title(main), title(main).startsWith(prefix));
    }

    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Waits up to 5 seconds for the fragment to be resumed with a view; if it never comes, the
        // cast of null returns null and the caller fails on it.
        Phone.runUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
            return f != null && f.isResumed() && f.getView() != null;
        }, 5000);
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private static RecyclerView list(MainActivity main, Class<? extends Fragment> type, int id) {
        return shown(main, type).getView().findViewById(id);
    }

    /** Taps the row at this position once the list has laid it out. */
    private static void tap(RecyclerView list, int position) {
        // Rows get view holders only once they are laid out, so each pass scrolls to the position
        // again and lets the looper run; if the row never appears, the click below throws.
        Phone.runUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void drawerSwitch(MainActivity main, int id) {
        ((CompoundButton) main.navView.getMenu().findItem(id).getActionView()).performClick();
        // A condition that never holds runs the looper and worker threads for about 300 ms, giving
        // the switch's change time to run; the false result is dropped.
        Phone.runUntil(() -> false, 300);
    }

    private static Verse verse(MainActivity main, int verseId) {
        // Scans only the page now loaded in the view model; a row outside it fails the test.
        for (Verse v : main.getViewModel().verses) {
            if (v.verseId == verseId) return v;
        }
        throw new AssertionError("no verse " + verseId);
    }

    private static int redSpans(Verse v) {
        return v.spannedText.getSpans(0, v.spannedText.length(), ForegroundColorSpan.class).length;
    }

    @Test
    public void readsChapterWithTitlesAndHeadings() {
        MainActivity main = startAt(40, 1);
        ContentFragment reader = reader(main);
        assertEquals("Matthew 1 (ትግ)", reader.subtitleView.getText().toString());
        awaitTitle(main, "ማቴ 1:1-");
        // scrolled to the chapter: section, book title, chapter title, heading, then verses
        int top = reader.layoutManager.findFirstVisibleItemPosition();
        assertEquals("ሓድሽ ኪዳን", reader.adapter.getVerse(top).plainText);
        assertEquals("ወንጌል ማቴዎስ", reader.adapter.getVerse(top + 1).plainText);
        assertEquals("ትውልዲ ኢየሱስ ክርስቶስ", reader.adapter.getVerse(top + 3).plainText);
        // verseId is a row id across the loaded data, not the verse number: the first verse here
        // is row 24, after the section, book title, chapter title and heading rows.
        assertEquals(24, reader.adapter.getVerse(top + 4).verseId);
        assertEquals("5-6", reader.adapter.getVerse(top + 8).name);
    }

    @Test
    public void redLettersAndRichTextFollowDrawerSwitches() {
        MainActivity main = startAt(43, 3);
        assertTrue(verse(main, 49).getText().startsWith("ኢየሱስ መሊሱ ከምዚ በሎ፣ ብሓቂ"));
        // With red letters on, verse 49 carries exactly one coloured span, and verse 33 breaks
        // after its first word.
        assertEquals(1, redSpans(verse(main, 49)));
        assertTrue(verse(main, 33).getText().startsWith("ብጹኣን\n"));
        drawerSwitch(main, R.id.red_letters);
        assertEquals(0, redSpans(verse(main, 49)));
        // Turning red letters off removes the span but leaves verse 33 in style 3; the rich-text
        // switch then sets style 0, and the break becomes a space.
        assertEquals(3, verse(main, 33).style);
        drawerSwitch(main, R.id.rich_text);
        assertEquals(0, verse(main, 33).style);
        assertTrue(verse(main, 33).getText().startsWith("ብጹኣን ብመንፈስ"));
    }

    @Test
    public void previousAndNextChapterCrossBookEnds() {
        MainActivity main = startAt(1, 1);
        drawerSwitch(main, R.id.hide_previous_next);
        assertEquals(View.VISIBLE, main.nextButton.getVisibility());
        main.nextButton.performClick();
        // the visible range runs on into the next sample chapter, Obadiah 1
        awaitTitle(main, "ዘፍ 2:1 - ኣብ 1:");
        // Next from Genesis 1 lands on row 10, the start of Genesis 2 in this data.
        assertEquals(10, main.getViewModel().verseId);
        main.prevButton.performClick();
        awaitTitle(main, "ዘፍ 1:1-");
        main.prevButton.performClick();
        awaitTitle(main, "ማቴ 1:1-");
        // Previous from Genesis 1 lands on book 40 chapter 1, row 20, and that book is the one
        // saved.
        assertEquals(20, main.getViewModel().verseId);
        assertEquals(40, Settings.getInstance().getIntSetting("bookId"));
    }

    @Test
    public void scrollShowsVerseRangeAndHidesToolbarWhenSet() {
        MainActivity first = startAt(40, 1);
        // Jumps to row 32, then a 1-pixel smooth scroll makes the reader register movement; the
        // title then starts at 5:3 and chapter 5 is saved.
        reader(first).layoutManager.scrollToPositionWithOffset(32, 0);
        reader(first).recyclerView.smoothScrollBy(0, 1);
        awaitTitle(first, "ማቴ 5:3");
        assertEquals(5, Settings.getInstance().getIntSetting("chapterId"));
        // the next start opens at the verse last seen at the top
        Phone.newProcess();
        MainActivity main = Phone.start();
        awaitTitle(main, "ማቴ 5:3");
        RecyclerView verses = reader(main).recyclerView;
        View appBar = (View) main.appToolbar.getParent();
        verses.fling(0, 8000);
        Phone.runUntil(() -> verses.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000);
        // With hiding off, a hard fling leaves the app bar in place at the top.
        assertEquals(0, appBar.getTop());
        drawerSwitch(main, R.id.hide_toolbar_on_scroll);
        reader(main).layoutManager.scrollToPositionWithOffset(0, 0);
        verses.fling(0, 8000);
        // With hiding on, a fling from the top must push the app bar's bottom to 0 or above.
        Phone.runUntil(() -> appBar.getBottom() <= 0, 5000);
        assertTrue(appBar.getBottom() <= 0);
    }

    @Test
    public void choosesPassageFromBookChapterAndVerseGrids() {
        MainActivity main = startAt(40, 1);
        reader(main).toolbar.getMenu().performIdentifierAction(R.id.menu_select_books, 0);
        RecyclerView books = list(main, BookListFragment.class, R.id.recycler_view_ot);
        assertEquals(66, BibleApp.instance.books.size());
        tap(books, 0);
        RecyclerView chapters = list(main, ChapterListFragment.class, R.id.recycler_view);
        assertEquals(51, chapters.getAdapter().getItemCount());
        tap(chapters, 2);
        RecyclerView verses = list(main, VerseListFragment.class, R.id.recycler_view);
        // The verse grid fills after a load, so the test waits for its 4 cells before tapping the
        // third.
        Phone.runUntil(() -> verses.getAdapter().getItemCount() == 4, 5000);
        tap(verses, 2);
        awaitTitle(main, "ዘፍ 2:2");
        assertEquals(13, main.getViewModel().verseId);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void goAndOneChapterBooksOpenTheChapterStart() {
        MainActivity main = startAt(40, 1);
        reader(main).toolbar.findViewById(R.id.open_book_view).performClick();
        tap(list(main, BookListFragment.class, R.id.recycler_view_nt), 3);
        tap(list(main, ChapterListFragment.class, R.id.recycler_view), 3);
        list(main, VerseListFragment.class, R.id.recycler_view);
        // Go opens the chosen chapter at its first verse without a verse being tapped; that verse
        // is row 45.
        main.appToolbar.getMenu().performIdentifierAction(R.id.choose_menu_go, 0);
        awaitTitle(main, "ዮሃ 3:");
        assertEquals(45, main.getViewModel().verseId);
        reader(main).toolbar.findViewById(R.id.open_book_view).performClick();
        tap(list(main, BookListFragment.class, R.id.recycler_view_ot), 30);
        // Obadiah has no chapter grid; its range runs on into Matthew
        awaitTitle(main, "ኣብድ:1 - ማቴ 1:");
        assertEquals(15, main.getViewModel().verseId);
    }

    @Test
    public void translationMenuReloadsReaderAndKeepsChoice() {
        MainActivity main = startAt(40, 1);
        Menu menu = main.appToolbar.getMenu();
        main.onOptionsItemSelected(menu.findItem(R.id.menu_bibles));
        // Opening the translations menu disables the item for the translation in use and leaves
        // the others enabled.
        assertFalse(menu.findItem(R.id.menu_AMH_TIG).isEnabled());
        assertTrue(menu.findItem(R.id.menu_GEZ).isEnabled() && menu.findItem(R.id.menu_KJV).isEnabled());
        // Choosing KJV reloads the page in that translation, so row 20 now reads in English, and
        // stores bibleVersion 4.
        main.onOptionsItemSelected(menu.findItem(R.id.menu_KJV));
        Phone.runUntil(() -> reader(main).subtitleView.getText().toString().contains("KJV"), 8000);
        assertEquals("Matthew 1 (KJV)", reader(main).subtitleView.getText().toString());
        assertEquals("THE NEW TESTAMENT", verse(main, 20).plainText);
        assertEquals(4, Settings.getInstance().getIntSetting("bibleVersion"));
    }

    @Test
    public void geezEnglishButtonSwitchesNames() {
        MainActivity main = startAt(40, 1);
        // The button switches to KJV, and the book and chapter screens then show English names.
        reader(main).toolbar.findViewById(R.id.geez_eng_btn).performClick();
        Phone.runUntil(() -> reader(main).subtitleView.getText().toString().contains("KJV"), 8000);
        main.showBookList();
        tap(list(main, BookListFragment.class, R.id.recycler_view_ot), 0);
        assertEquals("Genesis", shown(main, ChapterListFragment.class).header.getText().toString());
        main.onBackPressed();
        assertEquals("Old Testament", shown(main, BookListFragment.class).otHeader.getText().toString());
    }

    @Test
    public void chapterButtonsWrapAtBookAndBibleEnds() {
        MainActivity main = startAt(31, 1);
        ReadingViewModel state = main.getViewModel();
        main.nextButton.performClick();
        // Book and chapter are packed as book*1000+chapter so one assertion checks both: 32*1000+1
        // is 32001, the first chapter of the next book.
        assertEquals(32 * 1000 + 1, state.book.id * 1000 + state.chapterId);
        main.prevButton.performClick();
        assertEquals(31 * 1000 + 1, state.book.id * 1000 + state.chapterId);
        awaitTitle(main, "ኣብድ:1");
        main.prevButton.performClick();
        // Previous from a book's first chapter goes to the last chapter of the book before it:
        // chapter 9 of book 30.
        assertEquals(30 * 1000 + 9, state.book.id * 1000 + state.chapterId);
        awaitTitle(main, "ኣሞ 9:");
        MainActivity revelation = startAt(66, 22);
        // Next from the last chapter of book 66 wraps round to row 1 at the start of book 1.
        revelation.nextButton.performClick();
        awaitTitle(revelation, "ዘፍ 1:1-");
        assertEquals(1, revelation.getViewModel().verseId);
    }

    @Test
    public void pageStartsThirtyRowsBackAndReloadsAtItsTop() {
        MainActivity main = startAt(43, 3);
        List<Verse> page = main.getViewModel().verses;
        // The page for book 43 chapter 3 runs from row 15 to row 49, starting before the chapter
        // so there are rows above it.
        assertEquals(15, page.get(0).verseId);
        assertEquals(49, page.get(page.size() - 1).verseId);
        reader(main).layoutManager.scrollToPositionWithOffset(0, 0);
        reader(main).recyclerView.smoothScrollBy(0, -1);
        // A new page is a different list object, so the test compares by reference; the new page
        // must start at row 1.
        Phone.runUntil(() -> main.getViewModel().verses != page && !main.getViewModel().verses.isEmpty(), 5000);
        assertEquals(1, main.getViewModel().verses.get(0).verseId);
        awaitTitle(main, "ኣብድ:1");
    }

    @Test
    public void markupIsParsedIntoLinesAndColours() {
        Verse v = new Verse();
        v.formatRedLetters("he said <truly I say> to him");
        assertEquals("he said truly I say to him", v.getText());
        ForegroundColorSpan red = v.spannedText.getSpans(0, 26, ForegroundColorSpan.class)[0];
        assertEquals(8 * 100 + 19, v.spannedText.getSpanStart(red) * 100 + v.spannedText.getSpanEnd(red));
        v.formatSubheading("Title# text ¶ more");
        // "# " and "¶ " each become a line break while the space before ¶ stays, which gives "text
        // \nmore".
        assertEquals("Title\ntext \nmore", v.getText());
        v.style = 5;
        v.formatParagraph("first# second ¶ third");
        assertEquals("first\nsecond \nthird", v.getText());
        assertEquals(1, redSpans(v));
        // stripMarkup drops the "#", angle-bracket and "¶" markers without adding breaks, which
        // leaves "a b c".
        assertEquals("a b c", v.stripMarkup("a# <b>¶ c"));
    }
}
