package app.bible.load;

import android.text.SpannableString;

import app.bible.util.TypefaceSpan;

/**
 * Sets the action bar title (in the "vg.ttf" typeface) and subtitle of the note editor.
 */
public final class NoteTitleTask implements java.lang.Runnable {
    public final NoteEditFragment fragment;
    public final b.b.b.a actionBar;

    @Override // java.lang.Runnable
    public final void run() {
        NoteEditFragment fragment = this.fragment;
        b.b.b.a actionBar = this.actionBar;
        // Joins the book's short title, fixed escaped text and the chapter number.
        String text = fragment.book.shortTitle + "\u1364 \u121d\u12d5 " + fragment.chapterNote.chapterId;
        SpannableString title = new SpannableString(text);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span covers the whole string, so every
        // character uses "vg.ttf".
        title.setSpan(new TypefaceSpan(fragment.l(), "vg.ttf"), 0, title.length(), 33);
        actionBar.t(title);
        // Plain text with no span, so it keeps the default typeface.
        actionBar.s("Note Editor: " + fragment.book.title + " " + fragment.chapterNote.chapterId);
    }

    public NoteTitleTask(final NoteEditFragment fragment, final b.b.b.a actionBar) {
        this.fragment = fragment;
        this.actionBar = actionBar;
    }
}
