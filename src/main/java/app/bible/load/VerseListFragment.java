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

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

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
 * Chapter grid for one book. bookId and chapterId come from the bundle read in onCreate, and
 * verseNames is either already set or filled by LoadVerseNamesTask on its own thread.
 */
public class VerseListFragment extends Fragment {

    public int bookId;
    public boolean geezEnabled;
    public List<String> verseNames;
    public VerseNumberAdapter adapter;
    public VerseListener callback;
    public int chapterId;
    public TextView headerView;


    public VerseListFragment() {
        this.bookId = 0;
    }//ensure this one empty constructor, for API purpose


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity context becomes the listener; any other context leaves callback
        // unchanged.
        if (!(context instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) context;
        // A listener that is already set is kept, so a repeated call does not replace it.
        if (callback != null) {
            return;
        }
        callback = activity;
        if (adapter == null) {
            return;
        }
        // The adapter may already exist when this runs, so it gets the activity as its callback
        // too.
        adapter.callback = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        geezEnabled = BibleApp.hasValidTranslation();

        Bundle bundle = this.getArguments();//fragment arguments
        if (bundle != null) {
            this.bookId = bundle.getInt("bookId");
            this.chapterId = bundle.getInt("chapterId");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the options menu from XML
        inflater.inflate(R.menu.choose_book, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        return inflater.inflate(R.layout.recycler_view_grid_header_fragment, container, false);
    }

    @Override
    public void onDetach() {
        // The listener is cleared here and set again in onStart from getActivity() while it is null.
        callback = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

         if (item.getItemId() == R.id.choose_menu_go) {
             //go to that section of verses list
             callback.onSelectionChanged(this.bookId, chapterId, 0, 1);
             return true;
         } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
            return;
        }
        ActionBar y = mainActivity.getSupportActionBar();
        if (y != null) {
            y.setHomeAsUpIndicator(null);
            y.setDisplayHomeAsUpEnabled(true);
            y.setDisplayShowHomeEnabled(true);
        }
        mainActivity.updateNavButtons(false);
        mainActivity.setBottomBarVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (callback != null) {
            return;
        }
        callback = activity;
        // This needs adapter to exist already, which onViewCreated or populateList provide.
        adapter.callback = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created only when absent, so an adapter that survives view recreation keeps its list and
        // callback.
        if (adapter == null)
            adapter = new VerseNumberAdapter(callback, null, this.bookId, this.chapterId);

        headerView = view.findViewById(R.id.fragment_header);

        Typeface banner_typeface = FontCache.loadTypeface(getActivity(), "vg.ttf");
        headerView.setTypeface(banner_typeface);

        RecyclerViewAutoFit recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.adapter);

        // Names already held are shown at once; populateList(null) keeps the current verseNames.
        if (verseNames == null || verseNames.size() == 0)
            // load the chapter names in the background
            new Thread(new LoadVerseNamesTask(this)).start();
        else
            populateList(null);
    }

    /**
     * Takes a new list, or null to keep the current one, then refreshes the adapter and posts the
     * title and status tasks to mainHandler.
     */
    public final void populateList(List<String> strings) {
        if (strings != null) {
            this.verseNames = strings;
            // A non-empty list gets "Go" at index 0, so chapters start at position 1; 3 names
            // become 4 entries. An empty list is stored without it.
            if (strings.size() > 0)
                this.verseNames.add(0, "Go");//add default entry for no selection
        }

        if (this.adapter == null)
            this.adapter = new VerseNumberAdapter(this.callback, null, this.bookId, this.chapterId);

        VerseNumberAdapter numberAdapter = this.adapter;
        numberAdapter.verses = this.verseNames;
        numberAdapter.notifyDataSetChanged();
        this.adapter.notifyDataSetChanged();


        // When getActivity() is null only the title task is skipped; the status task is still posted.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            ActionBar y = mainActivity.getSupportActionBar();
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
