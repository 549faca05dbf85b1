package app.bible.load;

import app.bible.adapter.VerseAdapter;
import com.fenrelix.Bible.MainActivity;

/**
 * Creates or refreshes the reader's verse adapter and waits for the next
 * layout pass of the content view.
 */
public final class LayoutAttachTask implements java.lang.Runnable {
    public final ContentFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        ContentFragment fragment = this.fragment;
        MainActivity activity = (MainActivity) fragment.getActivity();
        // Nothing is set up when the activity is missing or finishing, so no adapter is built and
        // no layout listener is added.
        if (activity != null && !activity.isFinishing()) {
            if (fragment.state == null) {
                fragment.state = fragment.getOrCreateState();
            }
            VerseAdapter adapter = fragment.adapter;
            if (adapter == null) {
                fragment.adapter = new VerseAdapter(activity, fragment.state.verses);
            } else {
                // The existing adapter is reused and repointed at the current activity and state
                // items instead of being rebuilt.
                adapter.listener = activity;
                adapter.verses = fragment.state.verses;
                adapter.notifyDataSetChanged();
            }
            activity.onSelectedVersesChanged();
            // Registered after onSelectedVersesChanged, so the listener runs with the adapter already in
            // place.
            fragment.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(fragment));
        }
    }

    public LayoutAttachTask(final ContentFragment fragment) {
        this.fragment = fragment;
    }
}
