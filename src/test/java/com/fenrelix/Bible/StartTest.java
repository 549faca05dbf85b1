/*
 * Runs the app's first start under Robolectric and checks what it leaves behind. Each test begins
 * with Phone.newProcess, so it works on fresh app data. The first test lets Phone.start carry the
 * splash through to the reader, then reads the extracted database directly and compares it with
 * the texts that texts collects from the reader's list. The second test stores settings and calls
 * BibleApp.instance.onCreate again, so the app's set-up reads them back.
 */
package com.fenrelix.Bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.util.Settings;

import com.fenrelix.TigrignaBible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A first start: BibleApp set-up, the splash extracts the bundled database, the reader opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Collects each TextView's text under view, depth first in child order, one line per view,
     * which turns the reader's RecyclerView into one string that can be searched.
     */
    static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void firstStartShowsFirstChapterFromExtractedDatabase() {
        Phone.newProcess();
        MainActivity main = Phone.start();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                BibleApp.instance.getDatabasePath("TigrignaBible.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        String first;
        try (Cursor c = db.rawQuery("SELECT text FROM VersesTIG WHERE bookId=40 AND chapterId=1 AND verseNum=1 AND contentId=2", null)) {
            // With no matching row, getString throws, so a missing verse fails the test here
            // rather than at the screen check.
            c.moveToFirst();
            first = c.getString(0);
        }
        // The file's user_version and the stored databaseVersion setting are both checked against
        // the same number.
        assertEquals(382, db.getVersion());
        db.close();
        assertEquals(382, Settings.getInstance().getIntSetting("databaseVersion"));
        RecyclerView list = main.findViewById(R.id.recycler_view_main);
        StringBuilder shown = new StringBuilder();
        texts(list, shown);
        // The collected text is the failure message, so a failed check prints what the reader
        // showed.
        assertTrue(shown.toString(), shown.toString().contains(first));
        assertTrue(shown.toString(), shown.toString().contains("ምዕራፍ 1"));
    }

    @Test
    public void appSetUpRules() {
        // A new process reads what the last one stored: font sizes are made even and at least 16,
        // night mode is applied, an unknown translation falls back to Tigrigna.
        Phone.newProcess();
        Settings s = Settings.getInstance();
        s.putIntSetting("contentFontSize", 15);
        s.putFlagSetting("nightMode", true);
        s.putIntSetting("bibleVersion", 9);
        s.putFlagSetting("obbPermissionGranted", true);
        // Calls onCreate again on the running instance, so set-up reads the values stored just
        // above without building a new application.
        BibleApp.instance.onCreate();
        // 15 is odd and below 16, so it becomes 16.
        assertEquals(16, s.getIntSetting("contentFontSize"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2, BibleApp.translationIndex);
        assertEquals(false, s.getFlag("obbPermissionGranted"));
        assertEquals(BibleApp.instance.getFilesDir().getAbsolutePath() + "/", s.getAudioPath());
        assertEquals(0, s.getIntSetting("audioFileSource"));
        assertTrue(BibleApp.textWidths[0] > 30 && BibleApp.textWidths[6] > BibleApp.textWidths[0]);
        s.putIntSetting("contentFontSize", 17);
        s.putFlagSetting("nightMode", false);
        BibleApp.instance.onCreate();
        // 17 is odd and already at least 16, so it becomes 18, the next even size.
        assertEquals(18, s.getIntSetting("contentFontSize"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
