/*
 * Shows the bookmarked verses of one book, one row per Verse, each with a chapter-and-verse label
 * and the verse's plain text. The constructor reads the content font size, the localized chapter
 * word and the BookInfo for bookId once. onCreateViewHolder passes that size to each new holder.
 * onBindViewHolder builds the label, sets the highlight background from Verse.tagged and attaches
 * a BookmarkVerseClickListener holding this adapter and the holder.
 */
package app.bible.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.model.BookInfo;
import app.bible.model.Verse;
import app.bible.util.FontCache;
import app.bible.util.Settings;
import app.callback.SelectionListener;
import app.common.util.CommonUtils;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

public class BookmarkVersesAdapter extends RecyclerView.Adapter {
    public final String chapterNameGeez;
    public final int fontSize;
    /**
     * Indexed by Verse.tagged. Slot 0 holds 0, so setBackgroundResource clears the label's
     * background for an unhighlighted verse. tagged must stay within 0..5, or the lookup
     * throws.
     */
    public static final int[] HIGHLIGHT_COLORS = {0,
            R.color.bkm_yellow,
            R.color.bkm_pink,
            R.color.bkm_purple,
            R.color.bkm_green,
            R.color.bkm_blue};
    public final BookInfo bookInfo;
    public List<Verse> verses = null;
    public SelectionListener listener;

    public BookmarkVersesAdapter(SelectionListener listener, List<Verse> verses, int bookId) {
        this.listener = listener;
        this.verses = verses;

        Settings settings = Settings.getInstance();
        // The size is read once here, so rows keep it until a new adapter is made, and a size
        // changed later in settings does not reach this adapter.
        fontSize = settings.getIntSetting("contentFontSize");

        chapterNameGeez = BibleApp.instance.getString(R.string.chapter_name_geez);
        // Every row's label uses this one book's title, whatever book each Verse itself belongs
        // to.
        bookInfo = BibleApp.instance.getBook(bookId);
    }

    @Override
    public int getItemCount() {
        if (verses == null){
            return 0;
        }
        return verses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BookmarkVerseViewHolder holder = (BookmarkVerseViewHolder) viewHolder;
        holder.verse = verses.get(position);
        String title = bookInfo.title;

        String label;
        String titleId = chapterNameGeez;
        // With a valid translation the label is the chapter word, the chapter and the Ethiopic
        // separator. Otherwise it is the book title, the chapter and a colon. For chapter 3 and
        // name "16", the second form gives the title followed by " 3:16". A null name or a name of
        // "0" falls back to verseNum.
        if (BibleApp.hasValidTranslation()) {
            titleId += " " + holder.verse.chapterId;
            if (holder.verse.name != null && !holder.verse.name.equals("0")) {
                label = titleId + "፡" + holder.verse.name;
            } else {
                label = titleId + "፡" + holder.verse.verseNum;
            }
        }else {
            titleId = title + " " + holder.verse.chapterId;
            if (holder.verse.name != null && !holder.verse.name.equals("0")) {
                label = titleId + ":" + holder.verse.name;
            } else {
                label = titleId + ":" + holder.verse.verseNum;
            }
        }

        holder.labelView.setBackgroundResource(HIGHLIGHT_COLORS[holder.verse.tagged]);
        holder.labelView.setText(label);
        holder.verseText.setText(holder.verse.plainText);

        // A new listener on every bind replaces the one a recycled row still holds.
        holder.itemView.setOnClickListener(new BookmarkVerseClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, R.layout.bookmark_verses_item, parent, false);

        return new BookmarkVerseViewHolder(view, fontSize);
    }

    public static class BookmarkVerseViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView labelView;
        public final TextView verseText;
        public Verse verse;

        public BookmarkVerseViewHolder(View itemView , int fontSize) {
            super(itemView);
            this.itemView = itemView;

            labelView = itemView.findViewById(R.id.bm_chapter_id);
            verseText = itemView.findViewById(R.id.bm_verse_text);

            labelView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
            verseText.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
            // Only the verse text takes the content font size; the label keeps the layout's size.
            verseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }

}
