package app.bible.load;

import java.util.List;

public final class HistoryListDelivery implements Runnable {
    public final HistoryFragment fragment;
    public final List list;

    public HistoryListDelivery(HistoryFragment historyFragment, List list) {
        this.fragment = historyFragment;
        this.list = list;
    }

    @Override
    public final void run() {
        // Passes the collected list to showHistory with the flag set to true.
        this.fragment.showHistory(this.list, true);
    }
}
