/*
 * Flips the navigation drawer's switches and checks three things for each: the Settings flag, the
 * effect on the running reader, and that a fresh start restores both the switch and its effect.
 * start() begins a new process each time, so the second activity sees only what the first one
 * saved. The font-size tests drive the reader's own toolbar menu, and since a size change replaces
 * the reader fragment, font() waits for a new instance. The last tests cover the drawer title's
 * link and the help and about pages shown in a web view.
 */
package com.fenrelix.Bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.fenrelix.TigrignaBible.R;

import app.bible.load.ContentFragment;
import app.bible.load.WebViewFragment;
import app.bible.model.Verse;
import app.bible.util.Settings;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's switches and website link, the font-size menu, and the Help/About pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Starts the app in a new process (a restart keeps the app data). */
    private static MainActivity start() {
        Phone.newProcess();
        return Phone.start();
    }

    private static SwitchCompat sw(MainActivity a, int id) {
        // Each switch is the action view of its drawer menu item, so tapping it fires the app's
        // own listener.
        return (SwitchCompat) a.navView.getMenu().findItem(id).getActionView();
    }

    /** Taps a drawer switch and lets the app act on it. */
    private static void flip(MainActivity a, int id) {
        sw(a, id).performClick();
        // The condition never holds, so this waits the full 500 ms for the app to act on the
        // change.
        Phone.runUntil(() -> false, 500);
    }

    private static boolean flag(String key) {
        return Settings.getInstance().getFlag(key);
    }

    private static ContentFragment content(MainActivity a) {
        return (ContentFragment) a.getSupportFragmentManager().findFragmentByTag(ContentFragment.class.getName());
    }

    /** Verses shown with red words, or -1 while the page loads. */
    private static int redVerses(MainActivity a) {
        // Returning -1 while no verses are loaded keeps a poll for 0 from passing before the page
        // has been built.
        if (a.viewModel.verses == null || a.viewModel.verses.isEmpty()) return -1;
        int n = 0;
        for (Verse v : a.viewModel.verses) {
            // A verse counts as red when its styled text carries any foreground colour span.
            if (v.spannedText != null && v.spannedText.getSpans(0, v.spannedText.length(), ForegroundColorSpan.class).length > 0) n++;
        }
        return n;
    }

    /** The text view of the first verse row on screen. */
    private static TextView verseText(MainActivity a) {
        for (int i = 0; i < content(a).recyclerView.getChildCount(); i++) {
            View row = content(a).recyclerView.getChildAt(i);
            // Only verse rows have a verse-number view, so heading rows are skipped. Null means no
            // verse row is laid out yet.
            if (row.findViewById(R.id.verse_num) != null) return row.findViewById(R.id.verse_text);
        }
        return null;
    }

    private static float textSizeDp(MainActivity a) {
        // Converts pixels to dp: at density 2, a 36 px size reads as 18 dp.
        return verseText(a).getTextSize() / a.getResources().getDisplayMetrics().density;
    }

    private static int scrollFlags(MainActivity a) {
        return ((AppBarLayout.LayoutParams) a.appToolbar.getLayoutParams()).getScrollFlags();
    }

    private static boolean barsShown(MainActivity a) {
        // True when the requested visible types include the status bars or the navigation bars.
        return (a.getWindow().getInsetsController().getRequestedVisibleTypes()
                & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars())) != 0;
    }

    /** Robolectric keeps earlier tests' activities; on a phone only this reader takes a new night mode. */
    @SuppressWarnings("unchecked")
    private static void onlyThisActivity(MainActivity a) throws Exception {
        // Drops every delegate except this activity's from AppCompat's private static list, so
        // that a default night-mode change reaches this activity alone.
        Field f = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        f.setAccessible(true);
        ((Collection<WeakReference<AppCompatDelegate>>) f.get(null)).removeIf(r -> r.get() != a.getDelegate());
    }

    /** Picks a font-size item on the reader's toolbar and waits for the reloaded reader. */
    private static void font(MainActivity a, int id) {
        ContentFragment f = content(a);
        f.toolbar.getMenu().performIdentifierAction(id, 0);
        // A size change replaces the reader, so the wait is for a different fragment instance with
        // a verse row on screen.
        Phone.runUntil(() -> content(a) != f && verseText(a) != null, 5000);
    }

    @Test
    public void nightMode() throws Exception {
        MainActivity a = start();
        int dayColor = verseText(a).getCurrentTextColor();
        onlyThisActivity(a);
        flip(a, R.id.menu_nightMode);
        assertTrue(flag("nightMode"));
        // Turning night mode on sets AppCompat's default mode and starts MainActivity again, and
        // that intent is captured below.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity b = start();
        assertTrue(sw(b, R.id.menu_nightMode).isChecked());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, b.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(Phone.runUntil(() -> verseText(b) != null, 3000));
        // The restarted reader's verse text colour differs from the day colour measured before the
        // switch.
        assertNotEquals(dayColor, verseText(b).getCurrentTextColor());
        Phone.screenshot(b, "settings-night");
        onlyThisActivity(b);
        flip(b, R.id.menu_nightMode);
        assertFalse(flag("nightMode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void redLetters() {
        MainActivity a = start();
        assertTrue(Phone.runUntil(() -> redVerses(a) > 0, 5000));
        flip(a, R.id.red_letters);
        // The flag reads false after one flip, so red letters start on, and the reader drops its
        // red spans without a restart.
        assertFalse(flag("redLetters"));
        assertTrue(Phone.runUntil(() -> redVerses(a) == 0, 5000));
        MainActivity b = start();
        assertFalse(sw(b, R.id.red_letters).isChecked());
        assertTrue(Phone.runUntil(() -> redVerses(b) == 0, 5000));
    }

    @Test
    public void richTextAndTheRedLettersSwitchItEnables() {
        MainActivity a = start();
        assertTrue(sw(a, R.id.red_letters).isEnabled());
        // Turning rich text off also disables the red-letters switch and removes every red span.
        // Turning it back on restores both.
        flip(a, R.id.rich_text);
        assertFalse(flag("richText"));
        assertFalse(sw(a, R.id.red_letters).isEnabled());
        assertTrue(Phone.runUntil(() -> redVerses(a) == 0, 5000));
        MainActivity b = start();
        assertFalse(sw(b, R.id.rich_text).isChecked());
        assertFalse(sw(b, R.id.red_letters).isEnabled());
        assertTrue(Phone.runUntil(() -> redVerses(b) == 0, 5000));
        flip(b, R.id.rich_text);
        assertTrue(sw(b, R.id.red_letters).isEnabled());
        assertTrue(Phone.runUntil(() -> redVerses(b) > 0, 5000));
    }

    @Test
    public void fullScreen() {
        MainActivity a = start();
        assertTrue(barsShown(a));
        flip(a, R.id.menu_full_screen);
        assertTrue(flag("fullScreen"));
        assertFalse(barsShown(a));
        // Full screen hides the system bars and also turns hide-toolbar-on-scroll on. Turning full
        // screen off later leaves that flag set.
        assertTrue(flag("hideToolbarOnScroll"));
        assertTrue(sw(a, R.id.hide_toolbar_on_scroll).isChecked());
        assertEquals(21, scrollFlags(a));
        MainActivity b = start();
        assertTrue(sw(b, R.id.menu_full_screen).isChecked());
        assertFalse(barsShown(b));
        flip(b, R.id.menu_full_screen);
        assertTrue(barsShown(b));
        assertTrue(flag("hideToolbarOnScroll"));
    }

    @Test
    public void hideToolbarOnScroll() {
        MainActivity a = start();
        assertEquals(0, scrollFlags(a) & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        flip(a, R.id.hide_toolbar_on_scroll);
        assertTrue(flag("hideToolbarOnScroll"));
        // 21 and 20 differ only in SCROLL_FLAG_SCROLL, the bit checked as clear before the flip,
        // so the switch changes that bit alone.
        assertEquals(21, scrollFlags(a));
        MainActivity b = start();
        assertTrue(sw(b, R.id.hide_toolbar_on_scroll).isChecked());
        // The restored flags are polled for because they may be applied only after the activity
        // has started.
        assertTrue(Phone.runUntil(() -> scrollFlags(b) == 21, 1000));
        flip(b, R.id.hide_toolbar_on_scroll);
        assertEquals(20, scrollFlags(b));
    }

    @Test
    public void previousNextButtons() {
        MainActivity a = start();
        // The previous and next buttons start invisible. The switch sets showNextPrevious and
        // makes both visible.
        assertEquals(View.INVISIBLE, a.nextButton.getVisibility());
        flip(a, R.id.hide_previous_next);
        assertTrue(flag("showNextPrevious"));
        assertEquals(View.VISIBLE, a.nextButton.getVisibility());
        assertEquals(View.VISIBLE, a.prevButton.getVisibility());
        MainActivity b = start();
        assertTrue(sw(b, R.id.hide_previous_next).isChecked());
        assertTrue(Phone.runUntil(() -> b.prevButton.getVisibility() == View.VISIBLE, 1000));
    }

    @Test
    public void fontSizeMenu() {
        MainActivity a = start();
        // The steps seen here: starts at 18 dp, increase and decrease move by 2, maximum gives 40,
        // default gives 22, and the last choice survives a restart.
        assertEquals(18f, textSizeDp(a), 0.5f);
        font(a, R.id.menu_inc_font);
        assertEquals(20f, textSizeDp(a), 0.5f);
        font(a, R.id.menu_dec_font);
        assertEquals(18f, textSizeDp(a), 0.5f);
        font(a, R.id.menu_max_font);
        assertEquals(40f, textSizeDp(a), 0.5f);
        font(a, R.id.menu_def_font);
        assertEquals(22f, textSizeDp(a), 0.5f);
        MainActivity b = start();
        assertTrue(Phone.runUntil(() -> verseText(b) != null, 3000));
        assertEquals(22f, textSizeDp(b), 0.5f);
    }

    @Test
    public void fontSizeStaysWithin16And40() {
        Phone.newProcess();
        Settings.getInstance().putIntSetting("contentFontSize", 16);
        MainActivity a = Phone.start();
        ContentFragment f = content(a);
        Menu menu = f.toolbar.getMenu();
        // Opening the font submenu lets the app update its items, and at the minimum of 16
        // decrease is disabled.
        menu.performIdentifierAction(R.id.menu_font_size, 0);
        assertFalse(menu.findItem(R.id.menu_dec_font).isEnabled());
        // Calling the handler directly with the disabled item still leaves the size at 16 and does
        // not replace the reader.
        f.onOptionsItemSelected(menu.findItem(R.id.menu_dec_font));
        assertEquals(16, Settings.getInstance().getIntSetting("contentFontSize"));
        assertEquals(f, content(a));
        font(a, R.id.menu_max_font);
        ContentFragment g = content(a);
        menu = g.toolbar.getMenu();
        menu.performIdentifierAction(R.id.menu_font_size, 0);
        // At 40 both increase and maximum are disabled, and the handler leaves the size and the
        // reader unchanged.
        assertFalse(menu.findItem(R.id.menu_inc_font).isEnabled());
        assertFalse(menu.findItem(R.id.menu_max_font).isEnabled());
        g.onOptionsItemSelected(menu.findItem(R.id.menu_inc_font));
        assertEquals(40, Settings.getInstance().getIntSetting("contentFontSize"));
        assertEquals(g, content(a));
    }

    @Test
    public void websiteLink() {
        MainActivity a = start();
        a.findViewById(R.id.nav_title).performClick();
        // Tapping the drawer title starts a view intent for the app's website.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://www.scripture-app.example", i.getDataString());
    }

    @Test
    public void helpAndAbout() throws Exception {
        MainActivity a = start();
        a.drawerLayout.openDrawer(GravityCompat.START);
        Phone.runUntil(() -> false, 300);
        // Help is picked from the open drawer, which closes as the web page opens.
        a.navView.getMenu().performIdentifierAction(R.id.menu_help, 0);
        String tag = WebViewFragment.class.getName();
        assertTrue(Phone.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null, 3000));
        WebViewFragment web = (WebViewFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        String help = shadowOf(web.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(help.contains("<h2>Help</h2>"));
        // The proxy answers every method of WebResourceRequest with the same Uri, which is enough
        // for getUrl.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> Uri.parse("https://example.org/page.html"));
        // Returning true means the client handled the link itself, by loading it into the same web
        // view.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, link));
        assertEquals("https://example.org/page.html", shadowOf(web.webView).getLastLoadedUrl());
        Menu menu = a.appToolbar.getMenu();
        // The toolbar item names the other page: About while Help is shown and Help while About is
        // shown. Toggling twice loads the same help data again.
        assertEquals("About", menu.findItem(R.id.web_view_help).getTitle().toString());
        menu.performIdentifierAction(R.id.web_view_help, 0);
        Phone.runUntil(() -> false, 300);
        assertEquals("Help", menu.findItem(R.id.web_view_help).getTitle().toString());
        assertTrue(shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("<h2>About</h2>"));
        Phone.screenshot(a, "settings-about");
        menu.performIdentifierAction(R.id.web_view_help, 0);
        Phone.runUntil(() -> false, 300);
        assertEquals(help, shadowOf(web.webView).getLastLoadDataWithBaseURL().data);
        a.onBackPressed();
        // Back removes the web page and shows the reader again without finishing the activity.
        assertTrue(Phone.runUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) == null, 3000));
        assertTrue(content(a).isVisible());
        assertFalse(a.isFinishing());
    }
}
