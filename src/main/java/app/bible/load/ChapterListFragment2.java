package app.bible.load;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bible.adapter.VerseNumberAdapter;
import app.callback.VerseListener;
import app.bible.util.FontCache;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.Helpers.RecyclerViewAutoFit;
import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

/**
 * Chapter grid for one book. bookId and chapterId come from the bundle read in K, and chapterNames
 * is either already set or filled by ChapterNamesLoader on its own thread.
 */
public class ChapterListFragment2 extends b.m.c.q {

    public int bookId;
    public boolean geezEnabled;
    public List<String> chapterNames;
    public VerseNumberAdapter adapter;
    public VerseListener mainActivity;
    public int chapterId;
    public TextView headerView;


    public ChapterListFragment2() {
        this.bookId = 0;
    }//ensure this one empty constructor, for API purpose


    @Override
    public void H(Context context) {
        super.H(context);
        // Only a MainActivity context becomes the listener; any other context leaves mainActivity
        // unchanged.
        if (!(context instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) context;
        // A listener that is already set is kept, so a repeated call does not replace it.
        if (mainActivity != null) {
            return;
        }
        mainActivity = activity;
        if (adapter == null) {
            return;
        }
        // The adapter may already exist when this runs, so it gets the activity as its callback
        // too.
        adapter.callback = activity;
    }

    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);
        t0(true);

        geezEnabled = BibleApp.hasValidTranslation();

        Bundle bundle = this.i_2;//fragment arguments
        if (bundle != null) {
            this.bookId = bundle.getInt("bookId");
            this.chapterId = bundle.getInt("chapterId");
        }
    }

    @Override
    public void N(Menu menu, MenuInflater inflater) {
        // Inflate the options menu from XML
        inflater.inflate(R.menu.choose_book, menu);
    }

    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        return inflater.inflate(R.layout.recycler_view_grid_header_fragment, container, false);
    }

    @Override
    public void R() {
        // The listener is cleared here and set again in g0 from l() while it is null.
        mainActivity = null;
        this.G = true;
    }

    @Override
    public boolean X(MenuItem item) {

         if (item.getItemId() == R.id.choose_menu_go) {
             //go to that section of verses list
             mainActivity.onSelectionChanged(this.bookId, chapterId, 0, 1);
             return true;
         } else {
            return false;
        }
    }

    @Override
    public void e0() {
        this.G = true;
        MainActivity mainActivity = (MainActivity) l();
        if (mainActivity == null) {
            return;
        }
        b.b.b.a y = mainActivity.y();
        if (y != null) {
            y.q(null);
            y.m(true);
            y.p(true);
        }
        mainActivity.setHeaderVisible(false);
        mainActivity.setFooterVisible(false);
    }

    @Override
    public void g0() {
        this.G = true;
        MainActivity activity = (MainActivity) l();
        if (activity == null) {
            return;
        }
        if (mainActivity != null) {
            return;
        }
        mainActivity = activity;
        // This needs adapter to exist already, which i0 or populateList provide.
        adapter.callback = activity;
    }

    @Override
    public void i0(View view, Bundle savedInstanceState) {
        // Created only when absent, so an adapter that survives view recreation keeps its list and
        // callback.
        if (adapter == null)
            adapter = new VerseNumberAdapter(mainActivity, null, this.bookId, this.chapterId);

        headerView = view.findViewById(R.id.fragment_header);

        Typeface banner_typeface = FontCache.loadTypeface(l(), "vg.ttf");
        headerView.setTypeface(banner_typeface);

        RecyclerViewAutoFit recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.adapter);

        // Names already held are shown at once; populateList(null) keeps the current chapterNames.
        if (chapterNames == null || chapterNames.size() == 0)
            // load the chapter names in the background
            new Thread(new ChapterNamesLoader(this)).start();
        else
            populateList(null);
    }

    /**
     * Takes a new list, or null to keep the current one, then refreshes the adapter and posts the
     * title and status tasks to mainHandler.
     */
    public final void populateList(List<String> strings) {
        if (strings != null) {
            this.chapterNames = strings;
            // A non-empty list gets "Go" at index 0, so chapters start at position 1; 3 names
            // become 4 entries. An empty list is stored without it.
            if (strings.size() > 0)
                this.chapterNames.add(0, "Go");//add default entry for no selection
        }

        if (this.adapter == null)
            this.adapter = new VerseNumberAdapter(this.mainActivity, null, this.bookId, this.chapterId);

        VerseNumberAdapter numberAdapter = this.adapter;
        numberAdapter.verses = this.chapterNames;
        numberAdapter.a_3.b();
        this.adapter.a_3.b();


        // When l() is null only the title task is skipped; the status task is still posted.
        MainActivity mainActivity = (MainActivity) l();
        if (mainActivity != null) {
            b.b.b.a y = mainActivity.y();
            if (y != null) {
                OpenVerseTitleTask openVerseTitleTask = new OpenVerseTitleTask(this, mainActivity, y);
                // A zero delay still queues the task behind the message now running.
                MainThreadReleaser.mainHandler.postDelayed(openVerseTitleTask, 0);
            }
        }

        VerseStatusTask verseStatusTask = new VerseStatusTask(this);
        MainThreadReleaser.mainHandler.postDelayed(verseStatusTask, 0);
    }
}
