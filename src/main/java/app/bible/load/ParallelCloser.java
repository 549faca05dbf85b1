/*
 * Runnable that removes the captured parallel fragment from the main activity when run, so the
 * removal can be posted to a handler.
 */
package app.bible.load;

import com.fenrelix.Bible.MainActivity;

public final class ParallelCloser implements Runnable {
    public final MainActivity activity;
    public final ParallelFragment fragment;
    public ParallelCloser(MainActivity activity, ParallelFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Neither reference is null-checked, so both must be set when this runs.
        activity.removeFragment(fragment);
    }
}
