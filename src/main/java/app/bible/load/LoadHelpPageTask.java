package app.bible.load;

import android.app.Activity;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

/**
 * Sets the help toolbar and loads an HTML page from the app's assets into the WebView.
 */
public final class LoadHelpPageTask implements Runnable {
    public final HelpFragment owner;

    public final MainActivity activity;

    public final b.b.b.a toolbar;

    public LoadHelpPageTask(HelpFragment owner, MainActivity activity, b.b.b.a toolbar) {
        this.owner = owner;
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        HelpFragment owner = this.owner;
        Activity activity = this.activity;
        b.b.b.a toolbar = this.toolbar;
        String title = title(owner, activity);
        toolbar.t(title);
        toolbar.s("Demo Publisher");

        // owner.url is a path relative to the html folder of the assets.
        String url = "html/" + owner.url;

        String html = owner.loadAsset(url);
        // With this base URL, relative links and images in the page resolve inside the assets
        // folder.
        String baseUrl = "file:///android_asset/";
        String mimetype = "text/html";
        String encoding = "utf-8";
        owner.webView.loadDataWithBaseURL(baseUrl, html, mimetype, encoding, null);
    }

    private String title(HelpFragment owner, Activity activity) {
        String title = activity.getString(R.string.menu_help);
        // info must be non-null. "about" selects the About title, and any other value gives the
        // Help title.
        if (owner.info.equals("about"))
            title = activity.getString(R.string.menu_about);
        return "Demo Reader: " + title;
    }
}
