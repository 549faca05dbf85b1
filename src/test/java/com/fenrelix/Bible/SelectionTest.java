/*
 * Selects verses in the reader by tapping their rows and checks what the contextual action bar
 * does with the selection: copy, share, bookmark colours, cross references, and the parallel
 * passage opened from a heading. Helpers find a row's adapter position by book, chapter, verse and
 * content kind, scroll the row into view, and poll with Phone.runUntil until the adapter's
 * selectedPositions or the database reflect the tap. action() needs an open action mode, so it is
 * only called after a tap has selected something. Bookmark checks read the Bookmarks table through
 * tagged(), which is keyed by translation, so the same verse can carry a different mark in each
 * translation.
 */
package com.fenrelix.Bible;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.VerseAdapter;
import app.bible.db.BibleDbHelper;
import app.bible.load.ContentFragment;
import app.bible.load.ParallelFragment;
import app.bible.load.CrossReferenceFragment;
import app.bible.model.Verse;
import app.bible.util.Settings;

import com.fenrelix.TigrignaBible.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    static ContentFragment reader(MainActivity main) {
        // Finds the reader by its class name used as fragment tag, without checking that it is
        // resumed.
        return (ContentFragment) main.getSupportFragmentManager().findFragmentByTag(ContentFragment.class.getName());
    }

    static VerseAdapter adapter(MainActivity main) {
        return reader(main).adapter;
    }

    /** Position of the reader's row at book:chapter:verseNum with contentId 2 (verse) or 4 (heading). */
    static int position(MainActivity main, int book, int chapter, int verseNum, int contentId) {
        int i = 0;
        // Walks adapter positions from 0 until all four fields match, so the row must be on the
        // loaded page.
        for (Verse v = adapter(main).getVerse(0); v.bookId != book || v.chapterId != chapter || v.verseNum != verseNum
                || v.contentId != contentId; v = adapter(main).getVerse(++i));
        return i;
    }

    static View row(RecyclerView list, int pos) {
        // Scrolling alone does not bind the row, so the holder is polled until layout has created
        // it. The one-element array lets the lambda hand the holder out.
        list.scrollToPosition(pos);
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        assertTrue(Phone.runUntil(() -> (h[0] = list.findViewHolderForAdapterPosition(pos)) != null, 5000));
        return h[0].itemView;
    }

    /** Taps a verse of the reader; waits for its selection to change (it does not at the limit). */
    static View tap(MainActivity main, int book, int chapter, int verseNum) {
        int pos = position(main, book, chapter, verseNum, 2);
        // Remembers the row's selected state so the wait below ends as soon as the tap flips it,
        // in either direction. The wait's result is not asserted, so a tap refused at the limit
        // simply returns after two seconds with nothing changed.
        boolean was = adapter(main).selectedPositions.get(pos);
        View view = row(reader(main).recyclerView, pos);
        view.performClick();
        Phone.runUntil(() -> adapter(main).selectedPositions.get(pos) != was, 2000);
        return view;
    }

    static int background(MainActivity main, int book, int chapter, int verseNum) {
        View view = row(reader(main).recyclerView, position(main, book, chapter, verseNum, 2));
        // The row's background must be a ColorDrawable: grey while selected, 0 once cleared, and
        // the bookmark colour once marked.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static <T extends Fragment> T shown(MainActivity main, Class<T> c) {
        Fragment[] f = new Fragment[1];
        // Unlike the lookup in the search tests, this one fails the test if the fragment is not
        // resumed within five seconds.
        assertTrue(Phone.runUntil(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(c.getName())) != null && f[0].isResumed(), 5000));
        return c.cast(f[0]);
    }

    static String texts(View view) {
        // Each TextView adds its text plus a newline, depth-first, so a row's texts come out one
        // per line in layout order.
        String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out += texts(((ViewGroup) view).getChildAt(i));
        return out;
    }

    static String title(MainActivity main) {
        // Non-breaking spaces become plain spaces before trimming, so that prefixes such as a
        // chapter and verse compare. The title counts as empty while the reader is not resumed.
        return reader(main).isResumed() ? reader(main).titleView.getText().toString().replace('\u00A0', ' ').trim() : "";
    }

    /** Taps an item of the contextual action bar or of its colour submenu. */
    static void action(MainActivity main, int id) {
        main.actionMode.getMenu().performIdentifierAction(id, 0);
    }

    static void translation(MainActivity main, int id, String name) {
        main.onOptionsItemSelected(main.appToolbar.getMenu().findItem(id));
        // Waits until the reader's subtitle names the new translation and the page holds more than
        // 30 rows, so the new rows are loaded before any tap.
        assertTrue(Phone.runUntil(() -> reader(main).subtitleView.getText().toString().contains(name) && adapter(main).getItemCount() > 30, 8000));
        Phone.runUntil(() -> false, 500);
    }

    static String clipboard(MainActivity main) {
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(Phone.runUntil(cm::hasPrimaryClip, 3000));
        // the copy's thread shows its message after the clip: the copy is done when that shows
        assertTrue(Phone.runUntil(() -> texts(main.getWindow().getDecorView()).contains("Verses copied to clipboard"), 2000));
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The Bookmarks tag of Matthew 1:verseNum in the translation, -1 without a row. */
    static int tagged(int bibleId, int verseNum) {
        // max() over no rows gives null, which becomes -1, so a verse without a Bookmarks row
        // differs from a row with tag 0. Only Matthew 1 is queried.
        try (Cursor c = BibleDbHelper.getInstance(382).getWritableDatabase("").rawQuery("select ifnull(max(tagged), -1) from Bookmarks"
                + " where bibleId=" + bibleId + " and bookId=40 and chapterId=1 and verseNum=" + verseNum, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static void save(MainActivity main, int colour, int bibleId, int verseNum, int tagged) {
        action(main, R.id.context_bookmark);
        action(main, colour);
        // Waits for both the stored tag and the action mode closing, since picking a colour ends
        // the selection. In these tests green stores 4, yellow 1 and pink 2.
        assertTrue(Phone.runUntil(() -> tagged(bibleId, verseNum) == tagged && main.actionMode == null, 3000));
        Phone.runUntil(() -> false, 300);
    }

    @Test
    public void tapSelectsTapAgainDeselectsClosingClears() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        tap(main, 40, 1, 1);
        assertNotNull(main.actionMode);
        // A selected row turns grey and opens the action mode. Deselecting the only selected verse
        // closes it again.
        assertEquals(main.getColor(R.color.grey), background(main, 40, 1, 1));
        Phone.screenshot(main, "selection-one");
        tap(main, 40, 1, 1);
        assertNull(main.actionMode);
        tap(main, 40, 1, 2);
        tap(main, 40, 1, 3);
        assertEquals(2, adapter(main).selectedPositions.size());
        main.findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        Phone.runUntil(() -> false, 500);
        assertNull(main.actionMode);
        assertEquals(0, adapter(main).selectedPositions.size());
        // Closing the action mode clears the selection and the row's background.
        assertEquals(0, background(main, 40, 1, 3));
        // a reload of the page drops the selection with the rows it was made on
        tap(main, 40, 1, 2);
        ((CompoundButton) main.navView.getMenu().findItem(R.id.red_letters).getActionView()).performClick();
        assertTrue(Phone.runUntil(() -> adapter(main).getItemCount() > 30, 5000));
        // The red-letters switch reloads the page, and afterwards no selected text remains.
        assertEquals("", adapter(main).buildSelectedText());
    }

    @Test
    public void copyPutsSelectedTextOnClipboard() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        tap(main, 40, 1, 1);
        tap(main, 40, 1, 2);
        // The clipboard must hold exactly the text the adapter builds for the selection, headed by
        // book, chapter and translation.
        String expected = adapter(main).buildSelectedText();
        action(main, R.id.context_copy);
        assertEquals(expected, clipboard(main));
        assertTrue(expected.startsWith("Matthew 1 (ትግ) - ማቴ\n1: መጽሓፍ ትውልዲ"));
        // Copying ends the selection.
        assertNull(main.actionMode);
    }

    @Test
    public void shareHandsSelectedTextToProvider() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        tap(main, 40, 1, 1);
        tap(main, 40, 1, 3);
        // the provider keeps its intent in the chooser model it lists the share targets from
        Class<?> model = Class.forName("androidx.appcompat.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        Method intent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        intent.setAccessible(true);
        // The model is looked up by the "share_history.xml" name, and its intent is the one the
        // share action would send, so it must carry the selected text.
        Intent share = (Intent) intent.invoke(get.invoke(null, main, "share_history.xml"));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(adapter(main).buildSelectedText(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkColourSavesRowsAndHighlights() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // The bookmarks toolbar item stays disabled until a bookmark exists.
        assertFalse(main.appToolbar.getMenu().findItem(R.id.action_bookmarks).isEnabled());
        tap(main, 40, 1, 2);
        tap(main, 40, 1, 3);
        // Both selected verses take the green mark, and the marked row's background takes the
        // green colour.
        save(main, R.id.menu_green, 2, 3, 4);
        assertEquals(4, tagged(2, 2));
        Phone.screenshot(main, "bookmark-green");
        assertEquals(main.getColor(R.color.bkm_green), background(main, 40, 1, 3));
        assertTrue(main.appToolbar.getMenu().findItem(R.id.action_bookmarks).isEnabled());
    }

    @Test
    public void nightModeUnmarkedFirstRowTurnsWhite() throws Exception {
        Phone.newProcess();
        Settings.getInstance().putIntSetting("bookId", 43); // John 1: its page starts at a verse of Genesis 1
        Settings.getInstance().putIntSetting("chapterId", 1);
        BibleApp.instance.nightMode = true; // the app's night colours, without the theme's recreation
        MainActivity main = Phone.start();
        // The first row is a verse of Genesis 1 although the page is John 1, so the taps use book
        // 1, chapter 1.
        Verse first = adapter(main).getVerse(0);
        assertEquals(2, first.contentId); // a verse row
        reader(main).layoutManager.scrollToPositionWithOffset(0, 0);
        tap(main, 1, 1, first.verseNum);
        action(main, R.id.context_bookmark);
        action(main, R.id.menu_yellow);
        // The Verse object is checked here rather than the database. Yellow sets its tag to 1, and
        // bookmarking the marked verse again, with no colour picked, sets it back to 0.
        assertTrue(Phone.runUntil(() -> main.actionMode == null && first.tagged == 1, 3000));
        tap(main, 1, 1, first.verseNum);
        action(main, R.id.context_bookmark);
        assertTrue(Phone.runUntil(() -> main.actionMode == null && first.tagged == 0, 3000));
        Phone.runUntil(() -> false, 300);
        TextView text = row(reader(main).recyclerView, 0).findViewById(R.id.verse_text);
        // In night mode the unmarked first row's text is white.
        assertEquals(main.getColor(R.color.white), text.getCurrentTextColor());
    }

    @Test
    public void crossReferencesListOpenAndToggle() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        tap(main, 40, 1, 2);
        // The zoom-in item is hidden while only verse 2 is selected and shown once verse 1 is in
        // the selection.
        assertFalse(main.actionMode.getMenu().findItem(R.id.context_zoom_in).isVisible());
        tap(main, 40, 1, 1);
        assertTrue(main.actionMode.getMenu().findItem(R.id.context_zoom_in).isVisible());
        action(main, R.id.context_zoom_in);
        CrossReferenceFragment syn = shown(main, CrossReferenceFragment.class);
        RecyclerView list = syn.getView().findViewById(R.id.recycler_view);
        assertTrue(Phone.runUntil(() -> syn.adapter.getItemCount() == 2, 3000));
        Phone.screenshot(main, "cross-references");
        // Row 0 is a header with the reference and the number found, and the rows after it hold
        // the referenced text.
        assertEquals("ማቴ 1፤1 (1 ተረኺቡ)\n", texts(row(list, 0)));
        // Matthew 1:6 is in the merged Tigrigna row 5-6
        assertTrue(texts(row(list, 1)).startsWith("ማቴ 1፤5-6\n5-6. ሰልሞን ካብ ራኬብ"));
        // The toggle switches the list to the English text, which is checked by a KJV phrase, and
        // the reader opened from it is in the KJV.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, syn.menuItem);
        assertTrue(Phone.runUntil(() -> syn.adapter.getItemCount() == 2 && texts(row(list, 1)).contains("Salmon begat Booz"), 3000));
        row(list, 1).performClick();
        assertTrue(Phone.runUntil(() -> title(main).startsWith("ማቴ 1:5"), 5000));
        assertEquals("Matthew 1 (KJV)", reader(main).subtitleView.getText().toString());
    }

    @Test
    public void parallelPassagesFromHeading() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // Tapping John 1's heading row, contentId 4, rather than a verse opens the parallel
        // passage.
        row(reader(main).recyclerView, position(main, 43, 1, 1, 4)).performClick();
        ParallelFragment par = shown(main, ParallelFragment.class);
        RecyclerView list = par.getView().findViewById(R.id.recycler_view);
        // John 1's heading links Genesis 1:1-2:3: header, heading, 5 verses, chapter, heading, 3 verses
        assertTrue(Phone.runUntil(() -> par.adapter.getItemCount() == 12, 3000));
        Phone.screenshot(main, "parallel");
        assertEquals("ዘፍ 1:1-2:3\n", texts(row(list, 0)));
        assertEquals("3. ኣምላኽ ንሻብዓይቲ መዓልቲ ባረኻ ቀደሳ ድማ።\n", texts(row(list, 11)));
        // After the toggle the same 12 rows hold the KJV text, and opening a verse from them
        // leaves the reader on translation index 4.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, par.toggleMenuItem);
        assertTrue(Phone.runUntil(() -> par.adapter.getItemCount() == 12 && texts(row(list, 2)).contains("In the beginning God"), 3000));
        row(list, 3).performClick();
        assertTrue(Phone.runUntil(() -> title(main).startsWith("ዘፍ 1:2"), 5000));
        assertEquals(4, BibleApp.translationIndex);
    }

    @Test
    public void rangesOverThreeChaptersKeepTheChapterBetween() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        net.sqlcipher.database.SQLiteDatabase db = BibleDbHelper.getInstance(382).getWritableDatabase("");
        // Gives John 2 a verse, so that a range from John 1:5 to 3:1 has a chapter between its
        // ends to show.
        db.execSQL("INSERT INTO VersesTIG (bookId, chapterId, verseNum, verseName, contentId, text) VALUES (43, 2, 1, '1', 2, 'Cana')");
        db.execSQL("UPDATE VerseLinksTIG SET refList='43/1/5-3/1' WHERE bookId=43");
        // The packing decoded in the last test makes vid 40001001 Matthew 1:1, with a range from
        // 43001005 to 43003001. Like the heading's link above, it spans three chapters.
        db.execSQL("INSERT INTO CrossReferences (vid, svid, evid, rank) VALUES (40001001, 43001005, 43003001, 9)");
        tap(main, 40, 1, 1);
        action(main, R.id.context_zoom_in);
        CrossReferenceFragment syn = shown(main, CrossReferenceFragment.class);
        assertTrue(Phone.runUntil(() -> syn.adapter.getItemCount() == 3, 3000));
        // The range row keeps the middle chapter's verse after a blank line with its chapter and
        // verse prefix. contentId holds the row's text here.
        assertTrue(syn.verses.get(1).contentId.contains("\n\n2\u1365" + "1\u1361 Cana"));
        main.onBackPressed();
        shown(main, ContentFragment.class);
        row(reader(main).recyclerView, position(main, 43, 1, 1, 4)).performClick();
        ParallelFragment par = shown(main, ParallelFragment.class);
        assertTrue(Phone.runUntil(() -> par.adapter.getItemCount() > 0, 3000));
        // The parallel list likewise includes the John 2 verse.
        assertTrue(par.verses.stream().anyMatch(v -> "Cana".equals(v.contentId)));
    }

    @Test
    public void selectionLimitIsFiveAndTwoForGeez() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // Five verses fill the limit, so the sixth tap, on Matthew 5:1, is refused, while
        // deselecting still works.
        for (int v = 1; v <= 5; v++) tap(main, 40, 1, v);
        tap(main, 40, 5, 1);
        assertEquals(5, adapter(main).selectedPositions.size());
        tap(main, 40, 1, 1);
        assertEquals(4, adapter(main).selectedPositions.size());
        main.actionMode.finish();
        // Under the translation chosen by menu_GEZ the limit is two, so the third verse stays
        // unselected.
        translation(main, R.id.menu_GEZ, "ግዕ");
        for (int v = 1; v <= 3; v++) tap(main, 40, 1, v);
        assertEquals(2, adapter(main).selectedPositions.size());
        assertFalse(adapter(main).selectedPositions.get(position(main, 40, 1, 3, 2)));
    }

    @Test
    public void copiedTextHasOneHeaderPerChapter() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        tap(main, 40, 1, 4);
        tap(main, 40, 5, 2);
        action(main, R.id.context_copy);
        // Verses from two chapters give two blocks, each with its own header, separated by a blank
        // line in page order.
        assertEquals("Matthew 1 (ትግ) - ማቴ\n4: ኣራም ንኣሚናዳብ ወለደ፣ ኣሚናዳብ ንነኣሶን ወለደ፣ ነኣሶን ንሰልሞን ወለደ።"
                + "\n\nMatthew 5 (ትግ) - ማቴ\n2: ኣፉ ከፊቱ ከምዚ ኢሉ መሃሮም።", clipboard(main));
    }

    @Test
    public void colourTogglesMarksInCurrentTranslation() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // All marks in this test are made in bibleId 4, the KJV.
        translation(main, R.id.menu_KJV, "KJV");
        tap(main, 40, 1, 2);
        save(main, R.id.menu_yellow, 4, 2, 1);
        // a verse already marked is unmarked, the others take the colour
        tap(main, 40, 1, 2);
        tap(main, 40, 1, 3);
        save(main, R.id.menu_pink, 4, 3, 2);
        // Verse 2, already yellow, is unmarked while verse 3 takes pink.
        assertEquals(0, tagged(4, 2));
        // with every selected verse marked no colour is offered: Bookmark itself removes the marks
        tap(main, 40, 1, 3);
        action(main, R.id.context_bookmark);
        assertFalse(main.actionMode.getMenu().findItem(R.id.menu_yellow).isVisible());
        assertTrue(Phone.runUntil(() -> tagged(4, 3) == 0, 3000));
        // The Tigrigna translation, bibleId 2, never gained a row for verse 3, so marks stay with
        // the translation they were made in.
        assertEquals(-1, tagged(2, 3));
    }

    @Test
    public void crossReferencesDecodeSingleVersesAndChapterRanges() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        tap(main, 43, 1, 1);
        action(main, R.id.context_zoom_in);
        CrossReferenceFragment syn = shown(main, CrossReferenceFragment.class);
        RecyclerView list = syn.getView().findViewById(R.id.recycler_view);
        // 43001001 -> 1001001 (rank 5) and 1001001..1002003 (rank 3), higher rank first
        assertTrue(Phone.runUntil(() -> syn.adapter.getItemCount() == 3, 3000));
        assertEquals("ዮሃ 1፤1 (2 ተረኺቡ)\n", texts(row(list, 0)));
        assertEquals("ዘፍ 1፤1\n1. ኣብ መጀመርታ ኣምላኽ ሰማይን ምድርን ፈጠረ።\n", texts(row(list, 1)));
        String range = texts(row(list, 2));
        assertTrue(range.startsWith("ዘፍ 1፤1-2፡3\n1. ኣብ መጀመርታ"));
        assertTrue(range.endsWith("\n\n3፡ ኣምላኽ ንሻብዓይቲ መዓልቲ ባረኻ ቀደሳ ድማ።\n"));
    }
}
