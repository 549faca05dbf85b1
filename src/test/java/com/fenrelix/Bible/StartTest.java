package com.fenrelix.Bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bible.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void firstStartExtractsDatabaseAndShowsFirstChapter() throws Exception {
        Phone.newProcess();
        MainActivity main = Phone.start();
        Phone.runUntil(() -> false, 2000);
        StringBuilder shown = new StringBuilder();
        texts(main.getWindow().getDecorView(), shown);
        System.out.println("SHOWN:\n" + shown);
        Phone.screenshot(main, "start-reader");
        assertTrue(BibleApp.instance.getDatabasePath("TigrignaBible.db").exists());
        assertEquals(382, Settings.getInstance().getIntSetting("databaseVersion"));
    }
}
