/*
 * Drives the app's chapter-notes screens through Robolectric and checks both what they show and
 * what ends up in the ChapterNotes table. Each test starts a fresh process through Phone and seeds
 * rows straight into the table with note. It then picks menu items with choose and waits in viewer
 * or editor until that fragment has loaded its data. The book and chapter lists are reached from
 * the viewer's view-all button, and row counts taken on the table check saves and clears.
 */
package com.fenrelix.Bible;

import static com.fenrelix.Bible.BookmarksTest.choose;
import static com.fenrelix.Bible.BookmarksTest.confirm;
import static com.fenrelix.Bible.BookmarksTest.count;
import static com.fenrelix.Bible.BookmarksTest.db;
import static com.fenrelix.Bible.BookmarksTest.list;
import static com.fenrelix.Bible.BookmarksTest.rowText;
import static com.fenrelix.Bible.BookmarksTest.shown;
import static com.fenrelix.Bible.BookmarksTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.load.NoteBooksFragment;
import app.bible.load.ChapterNotesFragment;
import app.bible.load.ContentFragment;
import app.bible.load.NoteEditFragment;
import app.bible.load.NoteViewFragment;

import com.fenrelix.TigrignaBible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Chapter notes: view, edit and save, books with notes, notes of a book, open one, clear. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Counts every note row; tests append a WHERE clause to check one book and chapter, such as
     * bookId=40 AND chapterId=1.
     */
    static final String NOTES = "SELECT COUNT(*) FROM ChapterNotes";

    /**
     * Writes a row straight into ChapterNotes, bypassing the editor; every caller here inserts
     * only after the app has started, so screens opened later load the row.
     */
    static void note(int book, int chapter, String text) {
        ContentValues cv = new ContentValues();
        cv.put("bookId", book);
        cv.put("chapterId", chapter);
        cv.put("note", text);
        db().insert("ChapterNotes", null, cv);
    }

    /** The reader opens at Matthew 1, which gets a note. */
    static MainActivity startWithNotes() {
        // Drops statics left by earlier tests before launching, so the seeded rows go into this
        // test's own data.
        Phone.newProcess();
        MainActivity main = Phone.start();
        note(40, 1, "Genealogy");
        note(43, 3, "Nicodemus");
        note(43, 1, "The Word");
        return main;
    }

    static NoteViewFragment viewer(MainActivity main) {
        assertTrue(showing(main, NoteViewFragment.class));
        NoteViewFragment view = (NoteViewFragment) shown(main, NoteViewFragment.class);
        // The header is filled once the note has loaded, so a non-empty header is the sign the
        // viewer is ready; the wait gives up after 5 seconds without failing.
        Phone.runUntil(() -> view.headerText.getText().length() > 0, 5000);
        return view;
    }

    static NoteEditFragment editor(MainActivity main) {
        assertTrue(showing(main, NoteEditFragment.class));
        NoteEditFragment edit = (NoteEditFragment) shown(main, NoteEditFragment.class);
        // Reading noteEdit before chapterNote is set would race the editor's load.
        Phone.runUntil(() -> edit.chapterNote != null, 5000);
        return edit;
    }

    static RecyclerView noteBooks(MainActivity main) {
        choose(main, R.id.action_notes);
        viewer(main).viewAllButton.performClick();
        assertTrue(showing(main, NoteBooksFragment.class));
        return list(main, NoteBooksFragment.class);
    }

    static String dialogMessage() {
        // If no dialog has been shown, getLatestDialog returns null and this throws, which is why
        // the locked-save test checks for a dialog first.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void noteActionShowsTheChapterNote() throws Exception {
        MainActivity main = startWithNotes();
        choose(main, R.id.action_notes);
        NoteViewFragment view = viewer(main);
        assertEquals("Genealogy", view.viewText.getText().toString());
        assertEquals("ወንጌል ማቴዎስ ምዕራፍ 1", view.headerText.getText().toString());
        Phone.screenshot(main, "notes-view");
    }

    @Test
    public void editAndSaveWritesTheNoteAndShowsIt() {
        MainActivity main = startWithNotes();
        choose(main, R.id.action_notes);
        viewer(main);
        choose(main, R.id.edit_menu_edit);
        NoteEditFragment edit = editor(main);
        assertEquals("Genealogy", edit.noteEdit.getText().toString());
        edit.noteEdit.setText("In the beginning");
        choose(main, R.id.editor_menu_save);
        assertEquals("In the beginning", viewer(main).viewText.getText().toString());
        assertEquals(1, count(NOTES + " WHERE bookId=40 AND chapterId=1 AND note='In the beginning'"));
    }

    @Test
    public void saveOnALockedDatabaseKeepsTheEditorAndCanBeRetried() {
        MainActivity main = startWithNotes();
        choose(main, R.id.action_notes);
        viewer(main);
        choose(main, R.id.edit_menu_edit);
        NoteEditFragment edit = editor(main);
        edit.noteEdit.setText("In the beginning");
        // another connection holds the write lock until the save has given up
        android.database.sqlite.SQLiteDatabase other = android.database.sqlite.SQLiteDatabase.openDatabase(
                BibleApp.instance.getDatabasePath("TigrignaBible.db").getPath(), null, 0);
        // On Android, beginTransaction takes an exclusive lock, so the app's own connection cannot
        // write until endTransaction.
        other.beginTransaction();
        choose(main, R.id.editor_menu_save);
        // Allows up to 10 seconds for the save to give up on the lock and report the failure in a
        // dialog.
        assertTrue(Phone.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && dialogMessage().equals("The note could not be saved."), 10000));
        // Ending without marking the transaction successful rolls it back; it wrote nothing, so
        // this only releases the lock.
        other.endTransaction();
        other.close();
        // The failed save leaves the editor open with the typed text, so the second save below is
        // a plain retry that must now succeed.
        assertNotNull(shown(main, NoteEditFragment.class));
        assertEquals("In the beginning", edit.noteEdit.getText().toString());
        choose(main, R.id.editor_menu_save);
        assertEquals("In the beginning", viewer(main).viewText.getText().toString());
    }

    @Test
    public void viewAllOpensBooksThenNotesThenOneNote() throws Exception {
        MainActivity main = startWithNotes();
        RecyclerView books = noteBooks(main);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals("John", rowText(books, 1, R.id.bm_engtitle));
        // The bottom toolbar sums the seeded rows: 3 notes across books 40 and 43.
        assertEquals("Found 3 Notes in 2 Books", main.bottomToolbar.getTitle().toString());
        // getChildAt counts laid-out child views, which match adapter positions here only because
        // the list has not been scrolled.
        books.getChildAt(1).performClick();
        assertTrue(showing(main, ChapterNotesFragment.class));
        RecyclerView notes = list(main, ChapterNotesFragment.class);
        assertEquals(2, notes.getAdapter().getItemCount());
        // Row 0 is chapter 1 even though chapter 3's row was inserted first.
        assertEquals("ምዕራፍ 1", rowText(notes, 0, R.id.bm_chapter_id));
        assertEquals("The Word", rowText(notes, 0, R.id.bm_verse_text));
        Phone.screenshot(main, "notes-chapters");
        notes.getChildAt(1).performClick();
        NoteViewFragment view = viewer(main);
        assertEquals("Nicodemus", view.viewText.getText().toString());
        assertEquals(View.GONE, view.viewAllButton.getVisibility());
    }

    @Test
    public void clearAllNotesAfterConfirm() {
        MainActivity main = startWithNotes();
        noteBooks(main);
        choose(main, R.id.menu_clear_list);
        confirm();
        assertTrue(showing(main, ContentFragment.class));
        assertEquals(0, count(NOTES));
    }

    @Test
    public void clearOneBookKeepsTheOtherBooksNotes() {
        MainActivity main = startWithNotes();
        noteBooks(main).getChildAt(1).performClick();
        showing(main, ChapterNotesFragment.class);
        list(main, ChapterNotesFragment.class);
        choose(main, R.id.menu_clear_list);
        confirm();
        assertTrue(showing(main, NoteBooksFragment.class));
        RecyclerView books = list(main, NoteBooksFragment.class);
        // The list refreshes after the delete, so the test waits for it to shrink to one row.
        Phone.runUntil(() -> books.getAdapter().getItemCount() == 1, 5000);
        assertEquals("Matthew", rowText(books, 0, R.id.bm_engtitle));
        assertEquals(1, count(NOTES));
    }

    @Test
    public void emptyNoteOpensEditorRefusesEmptyOrUnchangedSaveAndShowsEmptyState() {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // With no note for the chapter, the notes action goes straight to the editor, not the
        // viewer.
        choose(main, R.id.action_notes);
        NoteEditFragment edit = editor(main);
        assertEquals("", edit.noteEdit.getText().toString());
        // An empty save is refused with a dialog, the editor stays and no row is written.
        choose(main, R.id.editor_menu_save);
        assertEquals("There is no note.", dialogMessage());
        assertNotNull(shown(main, NoteEditFragment.class));
        assertEquals(0, count(NOTES));
        // Going back from the editor shows the viewer's empty state: a header saying so, no text
        // and no view-all button.
        main.onBackPressed();
        NoteViewFragment view = viewer(main);
        assertEquals("This chapter has no note.", view.headerText.getText().toString());
        assertEquals("", view.viewText.getText().toString());
        assertEquals(View.GONE, view.viewAllButton.getVisibility());
        // The row is inserted behind the screens; the editor opened next loads it, and saving it
        // as loaded is refused as unchanged.
        note(40, 1, "Genealogy");
        choose(main, R.id.edit_menu_edit);
        editor(main);
        choose(main, R.id.editor_menu_save);
        assertEquals("The note has not changed.", dialogMessage());
        assertNotNull(shown(main, NoteEditFragment.class));
    }

    @Test
    public void previewJoinsLinesAndCutsLongNotes() {
        Phone.newProcess();
        MainActivity main = Phone.start();
        // words is 11 characters, so the second note is two spaces, 110 characters of repeats,
        // then "tail".
        String words = "0123456789 ";
        note(40, 1, "Genealogy\nof Jesus  Christ");
        note(40, 5, "  " + words.repeat(10) + "tail");
        noteBooks(main).getChildAt(0).performClick();
        assertTrue(showing(main, ChapterNotesFragment.class));
        RecyclerView notes = list(main, ChapterNotesFragment.class);
        // The line break and the double space in the first note each become one space in its
        // preview.
        assertEquals("Genealogy of Jesus Christ", rowText(notes, 0, R.id.bm_verse_text));
        // The expectation drops the leading spaces, keeps the next 100 characters (9 repeats of 11
        // plus "0") and puts "...." in place of the rest.
        assertEquals(words.repeat(9) + "0....", rowText(notes, 1, R.id.bm_verse_text));
    }

    @Test
    public void saveAfterRotationKeepsTheChapter() {
        Phone.newProcess();
        // Builds the activities by hand instead of through Phone.start, so the test holds the
        // ActivityController that recreate needs.
        Intent next = Phone.runSplash(Robolectric.buildActivity(ControllerActivity.class).setup().get());
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class, next).setup();
        Phone.runUntil(() -> phone.get().getViewModel().verses != null, 30000);
        note(40, 1, "Genealogy");
        choose(phone.get(), R.id.action_notes);
        viewer(phone.get());
        choose(phone.get(), R.id.edit_menu_edit);
        editor(phone.get());
        // recreate destroys and rebuilds the activity as a rotation does; the editor must come
        // back on the same chapter with its note.
        phone.recreate();
        MainActivity main = phone.get();
        NoteEditFragment edit = editor(main);
        assertEquals("Genealogy", edit.noteEdit.getText().toString());
        edit.noteEdit.setText("Rotated");
        choose(main, R.id.editor_menu_save);
        assertTrue(showing(main, NoteViewFragment.class));
        assertEquals(1, count(NOTES + " WHERE bookId=40 AND chapterId=1 AND note='Rotated'"));
    }
}
