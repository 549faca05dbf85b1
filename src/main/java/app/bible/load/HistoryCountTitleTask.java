/*
 * Sets the history toolbar title to the item count, such as "3 History Items found" for three
 * items, or to an empty string when the list is null or empty.
 */
package app.bible.load;

import app.bible.model.DetailedHistory;

import java.util.List;

public final class HistoryCountTitleTask implements Runnable {
    public final HistoryFragment owner;

    public HistoryCountTitleTask(HistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HistoryFragment owner = this.owner;
        List<DetailedHistory> hist = owner.history;
        if (hist == null || hist.size() == 0) {
            owner.toolbar.setTitle("");
        } else {
            String histCount = hist.size() + " History Items found";
            owner.toolbar.setTitle(histCount);
        }
    }
}
