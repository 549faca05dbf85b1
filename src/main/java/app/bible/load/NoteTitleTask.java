package app.bible.load;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.ActionBar;

import app.bible.util.TypefaceSpan;

/**
 * Sets the action bar title (in the "vg.ttf" typeface) and subtitle of the note editor.
 */
public final class NoteTitleTask implements java.lang.Runnable {
    public final NoteEditFragment fragment;
    public final ActionBar actionBar;

    @Override // java.lang.Runnable
    public final void run() {
        NoteEditFragment fragment = this.fragment;
        ActionBar actionBar = this.actionBar;
        // Joins the book's short title, fixed escaped text and the chapter number.
        String text = fragment.book.titleShort + "\u1364 \u121d\u12d5 " + fragment.chapterNote.chapterId;
        SpannableString title = new SpannableString(text);
        // The span covers the whole string, so every character uses "vg.ttf".
        title.setSpan(new TypefaceSpan(fragment.getActivity(), "vg.ttf"), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);
        // Plain text with no span, so it keeps the default typeface.
        actionBar.setSubtitle("Note Editor: " + fragment.book.title + " " + fragment.chapterNote.chapterId);
    }

    public NoteTitleTask(final NoteEditFragment fragment, final ActionBar actionBar) {
        this.fragment = fragment;
        this.actionBar = actionBar;
    }
}
