/*
 * Sets the fragment's titleView text when run, so another thread can post the change to a handler;
 * titleView must be set by then.
 */
package app.bible.load;

import android.text.SpannableString;

public final class TextViewUpdater implements Runnable
{
    public final ContentFragment fragment;
    public final SpannableString text;

    public TextViewUpdater(ContentFragment fragment, SpannableString text)
    {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run()
    {
        ContentFragment owner = this.fragment;
        SpannableString text = this.text;

        owner.titleView.setText(text);
    }
}
