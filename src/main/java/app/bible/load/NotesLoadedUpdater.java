/*
 * Applies a loaded list of note books to a NoteBooksFragment. A null or empty list closes the
 * fragment; otherwise the adapter is refreshed, a subtitle task is posted when an action bar
 * exists, and a title of the form "Found N Notes in M Books" is stored and applied through a
 * posted ActionBarTitleRefresher.
 */
package app.bible.load;

import android.app.Activity;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.bible.adapter.NoteBooksAdapter;
import app.bible.util.MainThreadReleaser;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

public final class NotesLoadedUpdater implements Runnable {
    public final @NonNull NoteBooksFragment owner;
    public final @Nullable List notes;

    public @Override final void run() {
        NoteBooksFragment fragment = this.owner;
        // items is assigned before the empty check, so even a null list replaces the previous one.
        fragment.items = notes;

        if (notes == null || notes.size() == 0) {
            fragment.closeAfterDelay();
        } else {
            // The adapter gets the same list reference as fragment.items, then
            // notifyDataSetChanged redraws all rows.
            fragment.adapter.books = fragment.items;
            NoteBooksAdapter adapter = fragment.adapter;
            adapter.notifyDataSetChanged();

            Activity host = fragment.getActivity();
            ActionBar actionBar = null;
            MainActivity activity = (MainActivity) host;

            // The subtitle step is skipped when the host is gone or has no support action bar; the
            // toolbar title below is still set.
            if (activity != null && activity.getSupportActionBar() != null) actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                String str = activity.getString(R.string.note_books_title);
                SpannableString ssb = new SpannableString(str);

                Runnable task = new NoteBooksSubtitleTask(fragment, ssb, actionBar, activity);
                MainThreadReleaser.mainHandler.postDelayed(task, 0);
            }

            // For example, 12 notes over 3 books gives "Found 12 Notes in 3 Books". The note count
            // comes from noteCount.
            String text = "Found " + fragment.noteCount + " Notes in " + fragment.items.size() + " Books";

            // toolbarTitle is written before ActionBarTitleRefresher is posted, so the refresher
            // finds the new text.
            fragment.toolbarTitle = text;
            Runnable refresh = new ActionBarTitleRefresher(fragment);
            MainThreadReleaser.mainHandler.postDelayed(refresh, 0);
        }
    }

    public NotesLoadedUpdater(@NonNull NoteBooksFragment fragment, @Nullable List<?> loadedNotes) {
        super();
        this.owner = fragment;
        this.notes = loadedNotes;
    }
}
