package app;

import android.content.DialogInterface;

/**
 * Shared stateless listener; cancel, not dismiss, so the dialog's cancel listeners also run.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final static DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }


}
