/*
 * Delivers a cross-reference list to its fragment. A non-empty list is stored, the progress
 * indicator is hidden and the adapter is refilled. A null or empty list shows a message and
 * schedules the fragment to close.
 */
package app.bible.load;

import app.bible.adapter.CrossRefAdapter;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

import java.util.List;

public final class CrossReferenceUpdater implements Runnable {
  public final List refs;
  public final CrossReferenceFragment fragment;
  public CrossReferenceUpdater(CrossReferenceFragment fragment, List refs) {

    this.fragment = fragment;
    this.refs = refs;
  }

  @Override
  final public void run () {
    List found = refs;
    if (found != null && found.size () != 0) {
      fragment.verses = found;
      fragment.setProgressVisible (false);
      // The adapter is created once, using the activity as its data source.
      if (fragment.adapter == null) {
        MainActivity activity = (MainActivity) fragment.getActivity ();
        fragment.adapter = new CrossRefAdapter (activity, null);
      }
      CrossRefAdapter adapter = fragment.adapter;
      // The adapter and the fragment now refer to the same list object, and notifyDataSetChanged
      // redraws the rows from it.
      adapter.items = fragment.verses;
      adapter.notifyDataSetChanged ();
    } else {
      BibleApp.showMessage (fragment.getActivity (), "No Cross References Found.");
      fragment.scheduleClose ();
    }
  }
}
