package app.bible.load;

import android.content.DialogInterface;

public final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    public final HistoryFragment fragment;

    public ClearHistoryConfirmListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs ClearHistoryTask on a new thread, not the UI thread. The button index is not
        // checked.
        new Thread(new ClearHistoryTask(this.fragment)).start();
    }
}
