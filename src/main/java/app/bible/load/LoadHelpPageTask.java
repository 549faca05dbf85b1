/*
 * Fills a WebViewFragment with a bundled HTML page. It sets the action bar title and subtitle,
 * reads owner.url from the assets' html folder and loads that markup into the fragment's web view.
 */
package app.bible.load;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class LoadHelpPageTask implements Runnable {
    public final WebViewFragment owner;

    public final MainActivity activity;

    public final ActionBar toolbar;

    public LoadHelpPageTask(WebViewFragment owner, MainActivity activity, ActionBar toolbar) {
        this.owner = owner;
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        WebViewFragment owner = this.owner;
        Activity activity = this.activity;
        ActionBar toolbar = this.toolbar;
        String title = title(owner, activity);
        toolbar.setTitle(title);
        toolbar.setSubtitle("Demo Publisher");

        // For example, an owner.url of "help.html" reads the asset html/help.html.
        String url = "html/" + owner.url;

        String html = owner.loadAsset(url);
        // With the asset base URL, relative links, images and styles inside the page resolve
        // against the app's assets folder.
        String baseUrl = "file:///android_asset/";
        String mimetype = "text/html";
        String encoding = "utf-8";
        owner.webView.loadDataWithBaseURL(baseUrl, html, mimetype, encoding, null);
    }

    private String title(WebViewFragment owner, Activity activity) {
        String title = activity.getString(R.string.menu_help);
        // Only the exact info value "about" switches to the about title. Any other value keeps the
        // help title, giving "Demo Reader: " followed by the menu_help string.
        if (owner.info.equals("about"))
            title = activity.getString(R.string.menu_about);
        return "Demo Reader: " + title;
    }
}
