package app.bible.load;

import androidx.annotation.NonNull;

import com.fenrelix.Bible.MainActivity;

/**
 * Runnable wrapper that closes the search form through the activity when it is posted.
 */
public final class SearchFormCloser implements Runnable {
    public final @NonNull SearchFormFragment owner;
    public final @NonNull MainActivity activity;

    public @Override final void run() {
        SearchFormFragment fragment = this.owner;
        MainActivity act = this.activity;
        act.removeFragment(fragment);
    }

    public SearchFormCloser(@NonNull SearchFormFragment fragment, @NonNull MainActivity activity) {
        super();
        this.owner = fragment;
        this.activity = activity;
    }
}
