package app.bible.load;

import java.util.List;

public final class UpdateListRunnable implements Runnable {
    public final HistoryFragment fragment;
    public final List list;

    public UpdateListRunnable(HistoryFragment historyFragment, List list) {
        this.fragment = historyFragment;
        this.list = list;
    }

    @Override
    public final void run() {
        // Passes the collected list to showResults with the flag set to true.
        this.fragment.showResults(this.list, true);
    }
}
