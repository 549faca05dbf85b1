/*
 * Click handler that dismisses the Snackbar it was built with, typically used as the Snackbar's
 * own action.
 */
package app;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class DismissSnackbarListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public DismissSnackbarListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        snackbar.dismiss();
    }


}
