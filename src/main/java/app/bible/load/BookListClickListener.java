package app.bible.load;

import android.view.View;

import com.fenrelix.Bible.MainActivity;

/**
 * Opens the book list on click, unless an action mode was open (it is closed) or the fragment is detached.
 */
public final class BookListClickListener implements View.OnClickListener
{
    public final ContentFragment fragment;

    public BookListClickListener(ContentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        ContentFragment m = this.fragment;
        MainActivity mainActivity = (MainActivity) m.getActivity();

        if (mainActivity != null && !mainActivity.closeActionMode())
        {
            mainActivity.showBookList();
        }
    }
}
