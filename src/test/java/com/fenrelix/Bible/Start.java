package com.fenrelix.Bible;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: Robolectric plays the phone. It starts the app from its launcher
 * with fresh app data, lets the splash run on to the reader, and writes a screenshot of each screen
 * under target/screenshots/. Run with `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Phone.newProcess();
        ControllerActivity splash = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        Phone.screenshot(splash, "1-splash");
        Intent next = Phone.runSplash(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Phone.runUntil(() -> false, 3000);
        Phone.screenshot(main, "2-reader");
    }
}
