/*
 * Checks that the splash upgrades an older database file without losing bookmarks and notes. Each
 * case first calls oldInstall, which starts a fresh process, builds a database file at the app's
 * path from the given SQL, sets the file's user_version and stores databaseVersion in Settings.
 * Phone.start then runs the splash and opens the reader. After that, rows reads the upgraded file
 * back as one string, so a single assertEquals compares a whole table. Cases differ in the stored
 * version, which leads to copying Bookmarks and ChapterNotes, rebuilding bookmarks from old verse
 * tables, or replacing the file.
 */
package com.fenrelix.Bible;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.bible.util.Settings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Upgrades of a stored older database through the splash keep the user's bookmarks and notes. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /** Writes the test's own old database file and stores its version, as an older install left them. */
    static void oldInstall(int version, String... sql) {
        // Uses one number for both the file and the setting; the three-argument form lets
        // oldFileRules give the file 0 while the setting says 374.
        oldInstall(version, version, sql);
    }

    static void oldInstall(int version, int fileVersion, String... sql) {
        // Runs first, so the old file and version are written into fresh app data rather than onto
        // an earlier case's.
        Phone.newProcess();
        File file = BibleApp.instance.getDatabasePath("TigrignaBible.db");
        file.getParentFile().mkdirs();
        // Deleting first makes openOrCreateDatabase start from an empty file, so only the given
        // statements shape it.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String s : sql) {
            db.execSQL(s);
        }
        db.setVersion(fileVersion);
        db.close();
        Settings.getInstance().putIntSetting("databaseVersion", version);
    }

    /** Rows of the upgraded file, one "a|b|c" string per row. */
    static String rows(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                BibleApp.instance.getDatabasePath("TigrignaBible.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            // Each row's columns are joined with '|' and the row ends with ';': rows (40,1,'a')
            // and (43,3,'b') give "40|1|a;43|3|b;". No rows give an empty string.
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    out.append(i > 0 ? "|" : "").append(c.getString(i));
                }
                out.append(';');
            }
        }
        db.close();
        return out.toString();
    }

    @Test
    public void upgradeFrom375To381CopiesBookmarksAndNotes() {
        oldInstall(380,
                "CREATE TABLE Bookmarks (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, verseNum INTEGER, tagged INTEGER, bibleId INTEGER)",
                "CREATE TABLE ChapterNotes (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, note TEXT)",
                "INSERT INTO Bookmarks (bookId, chapterId, verseNum, tagged, bibleId) VALUES (40, 1, 2, 3, 2), (43, 3, 16, 0, 4)",
                "INSERT INTO ChapterNotes (bookId, chapterId, note) VALUES (40, 1, 'my note')");
        MainActivity main = Phone.start();
        assertEquals(false, main.getViewModel().verses.isEmpty());
        // The second bookmark was stored with tagged 0 and is expected back with 1, while its
        // other columns pass through unchanged.
        assertEquals("40|1|2|3|2;43|3|16|1|4;", rows("SELECT bookId, chapterId, verseNum, tagged, bibleId FROM Bookmarks ORDER BY bookId"));
        assertEquals("40|1|my note;", rows("SELECT bookId, chapterId, note FROM ChapterNotes"));
        assertEquals("382;", rows("PRAGMA user_version"));
        assertEquals("1;", rows("SELECT COUNT(*) FROM sqlite_master WHERE name='VersesTIG'"));
        // prevBible.db must be gone after a successful upgrade;
        // stoppedOrFailedUpgradeKeepsTheUserData expects it to stay after a failed one.
        assertEquals(false, BibleApp.instance.getDatabasePath("prevBible.db").exists());
    }

    @Test
    public void upgradeFromBelow375RestoresBookmarksAndNotes() {
        String verses = " (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, verseNum INTEGER, contentId INTEGER, tagged INTEGER)";
        oldInstall(350,
                "CREATE TABLE Verses" + verses, "CREATE TABLE VersesKJV" + verses, "CREATE TABLE VersesWEB" + verses,
                "CREATE TABLE ChapterNotes (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, Note TEXT)",
                "INSERT INTO Verses (bookId, chapterId, verseNum, contentId, tagged) VALUES (40, 1, 1, 2, 2), (40, 1, 2, 2, 0), (40, 1, 1, 3, 1)",
                "INSERT INTO VersesKJV (bookId, chapterId, verseNum, contentId, tagged) VALUES (43, 3, 16, 2, 5)",
                "INSERT INTO VersesWEB (bookId, chapterId, verseNum, contentId, tagged) VALUES (1, 1, 3, 2, 1)",
                "INSERT INTO ChapterNotes (bookId, chapterId, Note) VALUES (1, 1, 'old note'), (40, 5, 'second')");
        MainActivity main = Phone.start();
        assertEquals(false, main.getViewModel().verses.isEmpty());
        // Traced from the rows above: each old verse table maps to a bibleId (Verses 2, VersesKJV
        // 4, VersesWEB 5). Rows with tagged 0 give no bookmark, nor does the Verses row with
        // contentId 3, and a kept row's tagged value stays as the bookmark's tagged.
        assertEquals("1|1|3|1|5;40|1|1|2|2;43|3|16|5|4;", rows("SELECT bookId, chapterId, verseNum, tagged, bibleId FROM Bookmarks ORDER BY bookId"));
        // The old column Note comes back under the name note.
        assertEquals("1|1|old note;40|5|second;", rows("SELECT bookId, chapterId, note FROM ChapterNotes ORDER BY bookId"));
        assertEquals("382;", rows("PRAGMA user_version"));
    }

    @Test
    public void oldFileRules() {
        // A file that never stored its version, and lacks one of the old tables, still gives up its bookmarks.
        String verses = " (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, verseNum INTEGER, contentId INTEGER, tagged INTEGER)";
        oldInstall(374, 0, "CREATE TABLE Verses" + verses,
                "CREATE TABLE ChapterNotes (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, Note TEXT)",
                "INSERT INTO Verses (bookId, chapterId, verseNum, contentId, tagged) VALUES (40, 1, 3, 2, 4)");
        Phone.start();
        // The one Verses row comes back with bibleId 2, the same mapping as in a full below-375
        // file.
        assertEquals("40|1|3|4|2;", rows("SELECT bookId, chapterId, verseNum, tagged, bibleId FROM Bookmarks"));
        // A stored version of 312 or below counts as no install: the bundled file replaces the old one.
        oldInstall(312, "CREATE TABLE Verses" + verses,
                "INSERT INTO Verses (bookId, chapterId, verseNum, contentId, tagged) VALUES (40, 1, 3, 2, 4)");
        Phone.start();
        // The bookmark written above is absent and the old Verses table is gone, so the file was
        // replaced rather than upgraded.
        assertEquals("0;", rows("SELECT COUNT(*) FROM Bookmarks"));
        assertEquals("0;", rows("SELECT COUNT(*) FROM sqlite_master WHERE name='Verses'"));
    }

    @Test
    public void stoppedOrFailedUpgradeKeepsTheUserData() {
        String bookmarks = "CREATE TABLE Bookmarks (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, verseNum INTEGER, tagged INTEGER, bibleId INTEGER)";
        String notes = "CREATE TABLE ChapterNotes (_id INTEGER PRIMARY KEY, bookId INTEGER, chapterId INTEGER, note TEXT)";
        // A bookmark without a colour fails the copy into the new file: the old file is kept.
        oldInstall(380, bookmarks, notes, "INSERT INTO Bookmarks (bookId, chapterId, verseNum, bibleId) VALUES (40, 1, 2, 2)");
        // Only the splash is run, with no reader built, so the check sees the files as the failed
        // upgrade left them.
        Phone.runSplash(Robolectric.buildActivity(ControllerActivity.class).setup().get());
        assertEquals(true, BibleApp.instance.getDatabasePath("prevBible.db").exists());
        // The splash is closed before its steps run: the next start still upgrades.
        oldInstall(380, bookmarks, notes, "INSERT INTO ChapterNotes (bookId, chapterId, note) VALUES (40, 1, 'my note')");
        // setup followed by destroy builds the splash and closes it at once. The note expected
        // after the next start shows that the old file was left for that start to upgrade.
        Robolectric.buildActivity(ControllerActivity.class).setup().destroy();
        Phone.newProcess();
        Phone.start();
        assertEquals("40|1|my note;", rows("SELECT bookId, chapterId, note FROM ChapterNotes"));
    }

    @Test
    public void sameVersionStartKeepsTheFile() {
        Phone.newProcess();
        Phone.start();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                BibleApp.instance.getDatabasePath("TigrignaBible.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO ChapterNotes (bookId, chapterId, note) VALUES (40, 1, 'kept')");
        db.close();
        // A second process with the same stored version. The note inserted above must survive, so
        // this start opens the existing file instead of replacing it.
        Phone.newProcess();
        MainActivity main = Phone.start();
        assertEquals(false, main.getViewModel().verses.isEmpty());
        assertEquals("40|1|kept;", rows("SELECT bookId, chapterId, note FROM ChapterNotes"));
    }
}
