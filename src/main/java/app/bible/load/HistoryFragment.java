/*
 * Lists reading-history entries in a RecyclerView and lets the user clear them after a
 * confirmation dialog. onViewCreated builds the list and keeps any adapter and entries left from
 * an earlier view. When no entries are held it starts a HistoryLoader on a new thread; otherwise
 * it redisplays the held entries through showHistory. showHistory refreshes the adapter, then
 * posts HistoryTitleTask and HistoryCountTitleTask to the main handler. The listener comes from
 * the attached context or, failing that, from the hosting MainActivity.
 */
package app.bible.load;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.HistoryAdapter;
import app.bible.model.DetailedHistory;
import app.bible.util.MainThreadReleaser;
import app.callback.VerseListener;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

/**
 * A Fragment showing the History items found in the History database table.
 */
public class HistoryFragment extends Fragment {
  /**
   * Taken from MainActivity in onViewCreated. While it is null, showHistory posts no count title.
   */
  public Toolbar       toolbar;
  /**
   * Receives verse selections. It is set from the context in onAttach or from the activity in
   * onViewCreated, and cleared in onDetach.
   */
  public VerseListener callbacks;
  /**
   * The entries being shown. When this is null or empty, onViewCreated loads the entries again.
   */
  public List<DetailedHistory> history = null;
  public HistoryAdapter        adapter;
  /* --------------------------------- Overrides ---------------------------------- */

  @Override
  public void onAttach (final Context context) {
    super.onAttach (context);
    // A listener that is already set is kept, not replaced.
    if (callbacks == null && context instanceof VerseListener) {callbacks = (VerseListener) context;}
  }

  @Override
  public void onCreate (@Nullable Bundle savedInstanceState) {
    super.onCreate (savedInstanceState);
    // Without this call, the clear-list menu would not be inflated.
    setHasOptionsMenu (true);
  }

  @Override
  public void onCreateOptionsMenu (@NonNull Menu menu, @NonNull MenuInflater inflater) {
    inflater.inflate (R.menu.clear_list_menu, menu);
  }

  @Override
  public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            Bundle savedInstanceState) {
    return inflater.inflate (R.layout.recycler_footer_fragment_layout, container, false);
  }

  @Override
  public void onDetach () {
    callbacks = null;
    super.onDetach ();
  }

  @Override
  public boolean onOptionsItemSelected (final MenuItem item) {
    FragmentActivity host = getActivity ();
    // Only the clear-list item is handled, and only while an activity is attached. Other items
    // return false so that other handlers can take them.
    if (host != null && item.getItemId () == R.id.menu_clear_list) {
      AlertDialog.Builder builder =
          new AlertDialog
              .Builder (host, R.style.AlertDialogTheme)
              .setTitle (R.string.clear_history_head)
              .setIcon (android.R.drawable.ic_dialog_alert)
              .setMessage (R.string.clear_history_desc);
      // The actual clearing is left to ClearHistoryConfirmListener. NO has no listener, so it only
      // dismisses the dialog.
      builder.setPositiveButton ("YES", new ClearHistoryConfirmListener (this));
      builder.setNegativeButton ("NO", null);
      builder.show ();
      return true;
    }
    return false;
  }

  @Override
  public void onResume () {
    super.onResume ();
    MainActivity activity = (MainActivity) getActivity ();
    // Resets the up indicator to its default and shows the up button. It then passes false to
    // updateNavButtons and true to setBottomBarVisible.
    if (activity != null && activity.getSupportActionBar () != null) {
      ActionBar actionBar = activity.getSupportActionBar ();
      if (actionBar != null) {
        actionBar.setHomeAsUpIndicator (null);
        actionBar.setDisplayHomeAsUpEnabled (true);
        actionBar.setDisplayShowHomeEnabled (true);
      }
      activity.updateNavButtons (false);
      activity.setBottomBarVisible (true);
    }
  }

  @Override
  public void onViewCreated (final View v, Bundle savedInstanceState) {
    RecyclerView recyclerView = v.findViewById (R.id.recycler_view);
    recyclerView.setHasFixedSize (true);
    recyclerView.setLayoutManager (new LinearLayoutManager (getActivity ()));
    DividerItemDecoration divider = new DividerItemDecoration (v.getContext (), LinearLayoutManager.VERTICAL);
    Drawable drawable = ContextCompat.getDrawable (v.getContext(), R.drawable.grey_line);
    if (drawable != null) {
      divider.setDrawable (drawable);
    }
    recyclerView.addItemDecoration (divider);
    // A new adapter takes the current listener, which can still be null at this point. The
    // activity fallback below fills it in.
    if (adapter == null) {adapter = new HistoryAdapter (callbacks, null);}
    recyclerView.setAdapter (adapter);
    MainActivity activity = (MainActivity) getActivity ();
    if (activity != null) {
      // When onAttach supplied no listener, the activity becomes the listener for both the
      // fragment and the adapter.
      if (callbacks == null) {callbacks = activity;adapter.listener = activity;}
      toolbar = activity.bottomToolbar;
    }
    // A null or empty list starts a background load. Otherwise the held entries are shown again,
    // unchanged.
    if (history == null || history.size () == 0) {
      new Thread (new HistoryLoader (this)).start ();
    } else {
      showHistory (null, false);
    }
  }

  /**
   * Shows the history items and updates the action bar and the toolbar title.
   *
   * @param found     History items to store, if any.
   * @param doDisplay Whether {@code found} replaces the stored items; if false the stored
   *                  items are shown again.
   */
  public final void showHistory (List<DetailedHistory> found, boolean doDisplay) {
    if (doDisplay) {history = found;}
    adapter.history = history;
    adapter.notifyDataSetChanged ();
    Runnable showOnMain;
    ActionBar actionBar = null;
    MainActivity activity = (MainActivity) getActivity ();
    // Each title task is posted with zero delay, so it runs on the main thread after the current
    // work. A task is skipped when its action bar or toolbar is missing.
    if (activity != null && activity.getSupportActionBar () != null) {
      actionBar = activity.getSupportActionBar ();
    }
    if (actionBar != null) {
      showOnMain = new HistoryTitleTask (this, activity, actionBar);
      MainThreadReleaser.mainHandler.postDelayed (showOnMain, 0);
    }
    if (toolbar != null) {
      Runnable setTitleMessageTask = new HistoryCountTitleTask (this);
      MainThreadReleaser.mainHandler.postDelayed (setTitleMessageTask, 0);
    }
  }
  public static final int      DEFAULT_INDEX    = 0;
}
