/*
 * Shows the given title in the vg.ttf face as the action bar title. It then derives the subtitle
 * from the fragment's verseLocation.plainText by keeping only the text inside its trailing "
 * (...)". One TypefaceSpan object is applied to both strings.
 */
package app.bible.load;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

public final class ChapterTitleUpdater implements Runnable {
    public final ParallelFragment fragment;
    public final String title;
    public final ActionBar actionBar;
    public ChapterTitleUpdater(ParallelFragment fragment, String title, ActionBar actionBar) {
        this.fragment = fragment;
        this.title = title;
        this.actionBar = actionBar;
    }

    @Override
    public final void run() {
        CharSequence sSubTitle;
        ParallelFragment fragment = this.fragment;
        String title = this.title;
        ActionBar actionBar = this.actionBar;

        SpannableString sb1 = new SpannableString(title);
        Activity activity = fragment.getActivity();
        TypefaceSpan span = new TypefaceSpan(activity, "vg.ttf");

        sb1.setSpan(span, 0, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(sb1);

        // the subtitle is the text inside the trailing parentheses
        String sub = fragment.verseLocation.plainText;
        int indSplitter = sub.indexOf(" (");
        // For example, "John 3:16 (Gospel)" has " (" at index 9, so the substring runs from 11 to
        // one before the end and gives "Gospel". Without " (", indexOf gives -1 and the start
        // becomes 1, so "abc" gives "b".
        String subTitle = sub.substring(indSplitter + 2, sub.length() - 1);

        SpannableString sb2 = new SpannableString(subTitle);
        // The same span instance that styles the title is set on the subtitle too.
        sb2.setSpan(span, 0, sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sSubTitle = sb2;

        actionBar.setSubtitle(sSubTitle);
    }
}
