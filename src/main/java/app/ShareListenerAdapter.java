/*
 * Listener for when the user picks a share target. It only returns false and does nothing else
 * with the intent.
 */
package app;

import android.content.Intent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ShareActionProvider;

public final class ShareListenerAdapter implements ShareActionProvider.OnShareTargetSelectedListener {

    public final ActionMode.Callback listener;

    public ShareListenerAdapter(ActionMode.Callback listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        return false;
    }


}
