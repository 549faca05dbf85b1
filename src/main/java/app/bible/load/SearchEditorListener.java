/*
 * Starts a search from the keyboard: when the soft keyboard's search action fires in the search
 * field, it calls the owning form's performSearch.
 */
package app.bible.load;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final @NonNull SearchFormFragment owner;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        SearchFormFragment self = owner;
        boolean handled = false;
        // Other actions return false, so their default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            self.performSearch();
            handled = true;
        }
        // Returning true marks the search action as consumed by this listener.
        return handled;
    }

    public SearchEditorListener(@NonNull SearchFormFragment instance) {
        this.owner = instance;
    }
}
