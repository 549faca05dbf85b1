package app.bible.load;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class NoteTitleUpdater implements Runnable {
    public final @NonNull NoteViewFragment owner;
    public final @NonNull MainActivity activity;
    public final @NonNull b.b.b.a actionBar;

    /**
     * Needs fragment.note to be non-null, because the subtitle reads its bookName.
     */
    public @Override final void run() {
        NoteViewFragment fragment = this.owner;
        MainActivity act = this.activity;
        b.b.b.a bar = this.actionBar;

        // The title is the Geez string in the vg.ttf typeface over its whole length. The subtitle
        // uses the English book name and chapter.
        String text = act.getString(R.string.note_title_geez);
        SpannableString ssb = new SpannableString(text);
        Context context = fragment.l();
        TypefaceSpan span = new TypefaceSpan(context, "vg.ttf");
        int length = ssb.length();
        int index = 0;
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not extend the
        // span.
        int flags = 33;
        ssb.setSpan(span, index, length, flags);

        bar.t(ssb);

        Integer arg = fragment.chapterId;
        text = act.getString(R.string.note_title_eng, (Object) fragment.note.bookName, (Object) arg);
        bar.s(text);
    }

    public NoteTitleUpdater(@NonNull NoteViewFragment tooltipView, @NonNull MainActivity anchor, @NonNull b.b.b.a topBar) {
        super();
        this.owner = tooltipView;
        this.activity = anchor;
        this.actionBar = topBar;
    }
}
