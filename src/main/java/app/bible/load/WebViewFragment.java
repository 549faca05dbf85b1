/*
 * Shows help, about or other web content in a WebView inside the main activity. onCreate takes url
 * and info from the arguments, or from saved state when there are none. onViewCreated titles the
 * action bar by info and picks the source: "about" and "help" read html/<url> from the assets,
 * non-empty htmlContent is wrapped in a 16pt div, and anything else loads url directly. The
 * options item toggles between Help and About, rewrites info and url, and posts LoadHelpPageTask.
 * Link clicks stay in the same WebView, and JavaScript alerts appear as native dialogs.
 */
package app.bible.load;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * For webView
 */
public class WebViewFragment extends Fragment {
    /**
     * Nothing in this class assigns it; onViewCreated reads it only when info is neither "about"
     * nor "help".
     */
    public String htmlContent;
    public String url;
    public String info;
    /**
     * Assigned in onViewCreated; both inner WebViewClient overrides load links through this field.
     */
    public WebView webView;
    public WebViewFragment() {
        //must be empty constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are checked first, so saved state is used only when the fragment has no
        // arguments.
        Bundle arguments = this.getArguments();
        // The bundle wins over saved state. info must end up non-null, because onCreateOptionsMenu and onViewCreated call
        // methods on it.
        if (arguments != null) {
            this.url = arguments.getString("url");
            this.info = arguments.getString("info");
        } else if (savedInstanceState != null) {
            this.url = savedInstanceState.getString("url");
            this.info = savedInstanceState.getString("info");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the options menu from XML
        inflater.inflate(R.menu.web_view_menu, menu);
        MenuItem item = menu.findItem(R.id.web_view_help);
        // The item names the page not being shown: info "about" gives "Help", and any other value
        // gives "About".
        item.setTitle(this.info.equals("about") ? "Help" : "About");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        return inflater.inflate(R.layout.webview, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.web_view_help) {
            // The new page is taken from the item's own title. Lowercasing with Locale.US keeps
            // "Help" as "help" under any device locale, so url becomes "help.html".
            this.info = item.getTitle().toString().toLowerCase(Locale.US);
            //assumed info= help or about
            this.url = this.info + ".html";

            // After the switch, the title flips to name the other page, keeping the toggle in step
            // with info.
            if (this.info.equals("about")) {
                item.setTitle("Help");
            } else {
                item.setTitle("About");
            }

            MainActivity activity = (MainActivity) getActivity();
            ActionBar actionBar;
            if (activity != null && activity.getSupportActionBar() != null)
                actionBar = activity.getSupportActionBar();
            else
                actionBar = null;

            // When getSupportActionBar() is null, no load task is posted, though info, url and the item title have
            // already changed.
            if (actionBar != null) {
                // The reload is queued on the main handler rather than done inside the menu
                // callback.
                LoadHelpPageTask loadHelpPageTask = new LoadHelpPageTask(this, activity, actionBar);
                MainThreadReleaser.mainHandler.postDelayed(loadHelpPageTask, 0);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        // Returns early when getActivity() or getSupportActionBar() is null, leaving header and footer as they were.
        if (activity == null || activity.getSupportActionBar() == null) {
            return;
        }

        ActionBar actionBar;
        if (activity != null && activity.getSupportActionBar() != null)
            actionBar = activity.getSupportActionBar();
        else
            actionBar = null;
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Navigation buttons and the bottom bar are hidden while this page is on screen.
        activity.updateNavButtons(false);
        activity.setBottomBarVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.webView = view.findViewById(R.id.webview_content);

        MainActivity activity = (MainActivity) getActivity();
        ActionBar actionBar;
        if (activity != null && activity.getSupportActionBar() != null)
            actionBar = activity.getSupportActionBar();
        else
            actionBar = null;

        // Without an activity or getSupportActionBar(), the WebView is never set up or loaded.
        if (activity == null || actionBar == null) {
            return;
        }

        // "Help" stays as the subtitle for any info value not matched by the switch.
        String subTitle = "Help";
        String info = this.info;

        switch (info) {
            case "search":
                subTitle = activity.getString(R.string.search);
                break;
            case "help":
                subTitle = activity.getString(R.string.menu_help);
                break;
            case "about":
                subTitle = activity.getString(R.string.menu_about);
                break;

        }

        actionBar.setTitle("BibleReader: " + subTitle);
        actionBar.setSubtitle("Sample Fellowship Church");

        this.webView.getSettings().setBuiltInZoomControls(true);
        // JavaScript must be on for pages to call alert(), which AlertWebChromeClient turns into a
        // dialog.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new AlertWebChromeClient());
        this.webView.setWebViewClient(new HelpWebViewClient());
        // Pinch zoom stays available through the built-in controls while the on-screen zoom
        // buttons are hidden.
        this.webView.getSettings().setDisplayZoomControls(false);//honeycomb with zoom control

        // For example, info "help" with url "help.html" reads the asset html/help.html, flattened
        // into one string by loadAsset.
        if (this.info.equals("about") || this.info.equals("help")) {
            String data = loadAsset("html/" + this.url);
            String mimeType = "text/html";
            String encoding = "utf-8";
            // The android_asset base URL lets relative links and images in the HTML resolve
            // against the app's assets.
            this.webView.loadDataWithBaseURL("file:///android_asset/", data, mimeType, encoding, null);
        } else if (htmlContent != null && htmlContent.length() > 0) {
            // The wrapper sets a 16pt font, and the trailing break and non-breaking space leave
            // room after the content.
            String data = "<div style='font-size:16pt;'>" + htmlContent + "</div>" + "<br>&nbsp;";
            String mimeType = "text/html";
            String encoding = "utf-8";
            this.webView.loadDataWithBaseURL("file:///android_asset/", data, mimeType, encoding, null);
        } else {
            this.webView.loadUrl(this.url);
        }
    }

    /**
     * Joins the file's lines with no separator, so "a\nb" becomes "ab". Returns fallback HTML when
     * getActivity() is null and null on IOException.
     */
    public final String loadAsset(String fileName) {
        Activity activity = getActivity();
        if (activity == null) {
            return "<h1>NO DATA FOUND</h1>";
        }
        StringBuilder buf = new StringBuilder();
        // try-with-resources closes the reader and the stream on every path, including the
        // IOException path.
        try (InputStream in = activity.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String str;
            // readLine strips line terminators, which is why the lines come out joined with
            // nothing between them.
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
            return buf.toString();
        } catch (final IOException io) {
            return null;
        }
    }

    /**
     * Both overloads load the clicked URL into the fragment's webView and return true. That tells
     * the WebView the host handled the navigation, so links never open outside the app. The
     * WebResourceRequest overload is the one used from API 24.
     */
    public class HelpWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }

        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            webView.loadUrl(uri.toString());
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class AlertWebChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * Returning true even when detached means the WebView never shows its own alert dialog.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            /*
             * Shows a JavaScript alert() message in a native dialog; the
             * alert text arrives in the message parameter.
             */
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Attention");
                builder.setMessage(message);
                // The JsResult is handed to the OK button's listener, so the page's alert call is
                // answered only from that button.
                JsConfirmClickListener onClickListener = new JsConfirmClickListener(result);
                builder.setPositiveButton(android.R.string.ok, onClickListener);
                // Not cancelable, so the back key and outside taps cannot dismiss the dialog
                // without pressing OK.
                builder.setCancelable(false);
                builder.create().show();
            }
            return true;
        }
    }
}
