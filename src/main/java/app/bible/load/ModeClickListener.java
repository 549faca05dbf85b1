/*
 * Click handler that switches the content fragment's Bible version, unless the click only closes
 * an active action mode.
 */
package app.bible.load;

import android.view.View;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

public final class ModeClickListener implements View.OnClickListener {
    public final ContentFragment owner;

    public ModeClickListener(ContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ContentFragment owner = this.owner;
        MainActivity activity = (MainActivity) owner.getActivity();
        // A detached fragment with no activity does nothing. When closeActionMode() returns true,
        // the version is left unchanged.
        if (activity != null && !activity.closeActionMode()) {
            int viewMode = getMode();

            owner.setBibleVersion(viewMode);
        }
    }

    private int getMode() {
        // The mode is 4 when BibleApp.hasValidTranslation() is true, otherwise 2.
        int viewMode = 2;
        if (BibleApp.hasValidTranslation())
            viewMode = 4;
        return viewMode;
    }
}
