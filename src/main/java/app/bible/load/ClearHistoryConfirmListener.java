package app.bible.load;

import android.content.DialogInterface;

public final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    public final SearchResultsFragment fragment;

    public ClearHistoryConfirmListener(SearchResultsFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs SaveHistoryTask on a new thread, not the UI thread. The button index is not
        // checked.
        new Thread(new SaveHistoryTask(this.fragment)).start();
    }
}
