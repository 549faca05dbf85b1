package app.bible.load;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

/**
 * Opens the main activity's panel on click, unless it is already open or the fragment is detached.
 */
public final class ActivityClickListener implements View.OnClickListener
{
    public final ContentFragment fragment;

    public ActivityClickListener(ContentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        ContentFragment m = this.fragment;
        MainActivity mainActivity = (MainActivity) m.l();

        if (mainActivity != null && !mainActivity.isPanelOpen())
        {
            mainActivity.openPanel();
        }
    }
}
