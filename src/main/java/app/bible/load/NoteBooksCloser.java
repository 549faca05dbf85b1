package app.bible.load;

import com.fenrelix.Bible.MainActivity;

public final class NoteBooksCloser implements Runnable {
    public final NoteBooksFragment fragment;
    public final MainActivity activity;

    public NoteBooksCloser(NoteBooksFragment noteBooksFragment, MainActivity mainActivity) {
        this.fragment = noteBooksFragment;
        this.activity = mainActivity;
    }

    /**
     * Waits until the runnable is executed, then hands the fragment to the activity's
     * removeFragment.
     */
    @Override
    public final void run() {
        this.activity.removeFragment(this.fragment);
    }
}
