package com.fenrelix.Bible;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.bible.db.BibleDbHelper;
import app.bible.util.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the phone for the app in Robolectric: starts it from its launcher and lets its steps run. */
public final class Phone {

    /**
     * The app keeps process-wide state in statics, which outlive a test in this JVM, and Robolectric
     * created the application before the test reset them: a new process starts without them, then
     * the application's set-up runs again on this test's app data.
     */
    public static void newProcess() {
        Settings.prefs = null;
        Settings.instance = null;
        BibleDbHelper.instance = null;
        BibleDbHelper.sharedDatabase = null;
        BibleDbHelper.ready = false;
        BibleApp.historyId = 0;
        BibleApp.historyCount = 0;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** Runs the splash on to the intent that opens the reader; null if it never came. */
    public static Intent runSplash(ControllerActivity splash) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    /** Starts the app as a phone does, on to the reader showing its first verses. */
    public static MainActivity start() {
        ActivityController<ControllerActivity> splash = Robolectric.buildActivity(ControllerActivity.class).setup();
        Intent next = runSplash(splash.get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        runUntil(() -> main.getViewModel().verses != null && !main.getViewModel().verses.isEmpty(), 30000);
        return main;
    }

    /** Writes what the activity shows to target/screenshots/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
