package app;

import androidx.appcompat.widget.ShareActionProvider;

import com.fenrelix.Bible.MainActivity;

/**
 * Holds a MainActivity share callback; adds no methods of its own.
 */
public final class ShareListenerAdapter implements ShareActionProvider.a {

    public final MainActivity.ShareCallback listener;

    public ShareListenerAdapter(MainActivity.ShareCallback listener) {
        this.listener = listener;
    }


}
