/*
 * Lists notes (Annotation) in rows that reuse the bookmark verse layout: a chapter label and a
 * shortened, single-line preview of the note text. The font size and the localized chapter word
 * are read once in the constructor. The bible version is read from Settings on every bind to
 * choose the label form. Each bound row gets a ChapterNoteClickListener holding this adapter and
 * the holder, whose note field carries the row's Annotation.
 */
package app.bible.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.model.Annotation;
import app.bible.model.BookInfo;
import app.bible.util.FontCache;
import app.bible.util.Settings;
import app.callback.ChapterListener;
import app.common.util.CommonUtils;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

public class ChapterNotesAdapter extends RecyclerView.Adapter {

    public final int fontSize;
    public final String chapterNameGeez;
    public List<Annotation> notes;
    /**
     * The constructor does not set this field. The label's else branch reads its title, so it has
     * to be assigned before rows bind in that case.
     */
    public BookInfo bookInfo;
    public ChapterListener listener;

    public ChapterNotesAdapter(ChapterListener listener, List<Annotation> notes) {
        this.notes = notes;
        this.listener = listener;

        Settings settings = Settings.getInstance();
        fontSize = settings.getIntSetting("contentFontSize");

        chapterNameGeez = BibleApp.instance.getString(R.string.chapter_name_geez);
    }

    @Override
    public int getItemCount() {
        if (notes == null){
            return 0;
        }
        return notes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChapterNoteViewHolder holder = (ChapterNoteViewHolder) viewHolder;
        Annotation annotation = notes.get(position);
        holder.note = annotation;

        // The version is read on each bind, so a version change shows on the next bind without
        // rebuilding the adapter.
        int version = Settings.getInstance().getIntSetting("bibleVersion");

        String label;
        if (BibleApp.isValidTranslation(version)) {
            label = chapterNameGeez + " " + annotation.chapterId;
        }else {
            label = bookInfo.title + " " + annotation.chapterId;
        }
        String text = annotation.text;
        if(text != null){
            // The preview is trimmed, its newlines become spaces, pairs of spaces are squeezed to
            // one, and it is cut to 100 characters. For example, "  a\nb  c " becomes "a b c".
            // replaceAll replaces non-overlapping pairs in one pass, so three spaces become two. A
            // 150-character note keeps its first 100 characters, trimmed, plus "....". Null text
            // shows as empty.
            text = text.trim().replace("\n"," ");
            text = text.replaceAll(" {2}"," ");
            if(text.length() > 100) text = text.substring(0, 100).trim() + "....";
        }else text = "";

        holder.labelView.setText(label);
        holder.noteText.setText(text);

        holder.itemView.setOnClickListener(new ChapterNoteClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, R.layout.bookmark_verses_item, parent, false);

        return new ChapterNoteViewHolder(view, fontSize);
    }

    public static class ChapterNoteViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView labelView;
        public final TextView noteText;
        public Annotation note;

        public ChapterNoteViewHolder(View itemView , int fontSize) {
            super(itemView);
            this.itemView = itemView;

            labelView = itemView.findViewById(R.id.bm_chapter_id);
            noteText = itemView.findViewById(R.id.bm_verse_text);

            labelView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
            noteText.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
            noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }

}
