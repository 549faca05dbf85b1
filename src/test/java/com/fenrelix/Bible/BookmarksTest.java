/*
 * Tests the bookmark screens through MainActivity. Each test starts a fresh process, writes
 * Bookmarks rows straight into the database and refreshes the menu item. It then drives the books
 * list, a book's verse list and the clear action from the toolbar, checking the screens shown, the
 * list rows and the table's counts. Helpers wait with Phone.runUntil for fragments to be resumed
 * and rows to be laid out before reading them.
 */
package com.fenrelix.Bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.db.BibleDbHelper;
import app.bible.load.BookmarksFragment;
import app.bible.load.BookmarkVersesFragment;
import app.bible.load.ContentFragment;

import com.fenrelix.TigrignaBible.R;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bookmarks: books with bookmarks, verses of a book, open one, clear one book or all. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * Counts tagged rows of every translation, since it has no bibleId filter.
     */
    static final String TAGGED = "SELECT COUNT(*) FROM Bookmarks WHERE tagged > 0";

    static SQLiteDatabase db() {
        return BibleDbHelper.getInstance(382).getWritableDatabase("");
    }

    static void bookmark(int book, int chapter, int verse, int colour, int bibleId) {
        ContentValues cv = new ContentValues();
        cv.put("bookId", book);
        cv.put("chapterId", chapter);
        cv.put("verseNum", verse);
        // The colour goes into tagged, where a value above 0 is what TAGGED counts as a bookmark.
        cv.put("tagged", colour);
        cv.put("bibleId", bibleId);
        db().insert("Bookmarks", null, cv);
    }

    static int count(String sql) {
        Cursor c = db().rawQuery(sql, null);
        // COUNT(*) yields one row, so moveToFirst lands on it.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    static Fragment shown(MainActivity main, Class<?> type) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        // A fragment that is still in the manager but not resumed counts as not shown.
        return f != null && f.isResumed() ? f : null;
    }

    static boolean showing(MainActivity main, Class<?> type) {
        return Phone.runUntil(() -> shown(main, type) != null, 10000);
    }

    static MenuItem item(MainActivity main, int id) {
        // Waits up to 5 s for the toolbar menu to contain the item, then returns it; this can be
        // null if the item never appears.
        Phone.runUntil(() -> main.appToolbar.getMenu().findItem(id) != null, 5000);
        return main.appToolbar.getMenu().findItem(id);
    }

    /** Chooses an options item as the toolbar does: the activity first, then its fragments. */
    static void choose(MainActivity main, int id) {
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(main, id));
    }

    static RecyclerView list(MainActivity main, Class<?> type) {
        RecyclerView rv = shown(main, type).getView().findViewById(R.id.recycler_view);
        // rowText reads laid-out children by position, so this waits up to 10 s for the first rows
        // to be bound.
        Phone.runUntil(() -> rv.getChildCount() > 0, 10000);
        return rv;
    }

    static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static MainActivity startWithBookmarks() {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // Four bookmarks with bibleId 2 across books 1, 31 and 43 (two in John), plus one with
        // bibleId 4 in Matthew, which the lists are expected to leave out.
        bookmark(43, 3, 2, 2, 2);
        bookmark(43, 1, 2, 4, 2);
        bookmark(1, 1, 3, 1, 2);
        bookmark(31, 1, 2, 5, 2);
        bookmark(40, 1, 2, 3, 4);
        main.updateBookmarkMenuItem(); // as the colour action does after saving
        return main;
    }

    static RecyclerView openBooks(MainActivity main) {
        choose(main, R.id.action_bookmarks);
        assertTrue(showing(main, BookmarksFragment.class));
        return list(main, BookmarksFragment.class);
    }

    static RecyclerView openJohn(MainActivity main) {
        // Books are listed in book order, so child 2 is John (43), after Genesis (1) and book 31.
        openBooks(main).getChildAt(2).performClick();
        assertTrue(showing(main, BookmarkVersesFragment.class));
        return list(main, BookmarkVersesFragment.class);
    }

    @Test
    public void menuOpensBooksWithBookmarksOfTheTranslation() throws Exception {
        MainActivity main = startWithBookmarks();
        assertTrue(Phone.runUntil(() -> item(main, R.id.action_bookmarks).isEnabled(), 5000));
        RecyclerView books = openBooks(main);
        // 3 books and 4 verses: the Matthew row with bibleId 4 is not counted.
        assertEquals(3, books.getAdapter().getItemCount());
        assertEquals("Genesis", rowText(books, 0, R.id.bm_engtitle));
        assertEquals("John", rowText(books, 2, R.id.bm_engtitle));
        assertEquals("Found 4 Verses in 3 Books", main.bottomToolbar.getTitle().toString());
        Phone.screenshot(main, "bookmarks-books");
    }

    @Test
    public void bookShowsItsVersesAndAVerseOpensTheReader() throws Exception {
        MainActivity main = startWithBookmarks();
        RecyclerView verses = openJohn(main);
        assertEquals(2, verses.getAdapter().getItemCount());
        // Row 0 is the chapter 1 verse 2 bookmark, though it was inserted second; clicking it
        // later opens chapter 1.
        assertEquals("ምዕራፍ 1፡2", rowText(verses, 0, R.id.bm_chapter_id));
        assertEquals("ንሱ ብመጀመርታ ምስ ኣምላኽ ነበረ።", rowText(verses, 0, R.id.bm_verse_text));
        View label = verses.getChildAt(1).findViewById(R.id.bm_chapter_id);
        // Row 1 is chapter 3 verse 2, saved with colour 2, which is drawn as bkm_pink.
        assertEquals(main.getColor(R.color.bkm_pink), ((ColorDrawable) label.getBackground()).getColor());
        Phone.screenshot(main, "bookmarks-verses");
        // The verse id is read before the click so the reader's target can be compared with it.
        int verseId = ((BookmarkVersesFragment) shown(main, BookmarkVersesFragment.class)).bookmarks.get(0).verseId;
        verses.getChildAt(0).performClick();
        assertTrue(showing(main, ContentFragment.class));
        assertEquals(43, main.getViewModel().book.id);
        assertEquals(1, main.getViewModel().chapterId);
        assertEquals(verseId, main.getViewModel().verseId);
    }

    @Test
    public void oneChapterBookOpensTheReaderDirectly() {
        MainActivity main = startWithBookmarks();
        // Child 1 is book 31, which has one chapter in BookLoader, so it skips the verse list and
        // opens the reader at chapter 1.
        openBooks(main).getChildAt(1).performClick();
        assertTrue(showing(main, ContentFragment.class));
        assertEquals(31, main.getViewModel().book.id);
        assertEquals(1, main.getViewModel().chapterId);
    }

    @Test
    public void clearOneBookLeavesTheOthers() {
        MainActivity main = startWithBookmarks();
        openJohn(main);
        choose(main, R.id.menu_clear_list);
        // Clearing from John's verse list returns to the books list, which shrinks to 2 rows; 5
        // rows minus John's 2 leaves 3 tagged.
        confirm();
        assertTrue(showing(main, BookmarksFragment.class));
        RecyclerView books = list(main, BookmarksFragment.class);
        Phone.runUntil(() -> books.getAdapter().getItemCount() == 2, 5000);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals(0, count(TAGGED + " AND bookId=43"));
        assertEquals(3, count(TAGGED));
    }

    @Test
    public void clearAllEmptiesThemAndTheMenuItemFollows() {
        MainActivity main = startWithBookmarks();
        assertTrue(Phone.runUntil(() -> item(main, R.id.action_bookmarks).isEnabled(), 5000));
        openBooks(main);
        choose(main, R.id.menu_clear_list);
        // Clearing from the books list returns to the reader. TAGGED reaching 0 means Matthew's
        // bibleId 4 row was cleared too, and the menu item then becomes disabled.
        confirm();
        assertTrue(showing(main, ContentFragment.class));
        assertEquals(0, count(TAGGED));
        assertTrue(Phone.runUntil(() -> !item(main, R.id.action_bookmarks).isEnabled(), 5000));
    }

    @Test
    public void clearingTheLastBookClosesBothListsWithoutMessage() {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // With no bookmarks, the item stays disabled for the full second.
        assertFalse(Phone.runUntil(() -> item(main, R.id.action_bookmarks).isEnabled(), 1000));
        bookmark(43, 1, 2, 4, 2);
        main.updateBookmarkMenuItem();
        assertTrue(Phone.runUntil(() -> item(main, R.id.action_bookmarks).isEnabled(), 5000));
        RecyclerView books = openBooks(main);
        assertEquals(1, books.getAdapter().getItemCount());
        books.getChildAt(0).performClick();
        assertTrue(showing(main, BookmarkVersesFragment.class));
        list(main, BookmarkVersesFragment.class);
        choose(main, R.id.menu_clear_list);
        confirm();
        assertTrue(showing(main, ContentFragment.class));
        assertEquals(0, count(TAGGED));
        // No dialog is left showing after the confirmation, so no message follows clearing the
        // only book.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
