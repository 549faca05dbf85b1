/*
 * One shared, stateless listener that cancels the dialog when its button is pressed.
 */
package app;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public final static CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel also fires the dialog's cancel listener before dismissing it.
        dialog.cancel();
    }


}
