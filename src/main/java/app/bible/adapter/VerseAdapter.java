/*
 * Displays a chapter's content, one Verse per row, choosing among eight view types from each
 * verse's contentId and style, and tracks which rows are selected. getItemViewType maps each Verse
 * to a type, onCreateViewHolder inflates the matching layout and VerseViewHolder subclass, and
 * onBindViewHolder hands the Verse to that holder's bindData. Selection lives in selectedPositions
 * and selectedViews, keyed by adapter position and changed through setItemSelected, which
 * toggleSelection calls before telling the listener. buildSelectedText reads the same keys to
 * build text, and clearVerses resets the selection along with the list.
 */
package app.bible.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.model.BookInfo;
import app.bible.model.Verse;
import app.bible.util.FontCache;
import app.bible.util.Settings;
import app.callback.VerseListener;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

public class VerseAdapter extends RecyclerView.Adapter {
    /**
     * Indexed by Verse.tagged. Slot 0 is a placeholder, and callers only index it when
     * tagged is nonzero.
     */
    public final static int[] HIGHLIGHT_COLORS = { 0,
            R.color.bkm_yellow,
            R.color.bkm_pink,
            R.color.bkm_purple,
            R.color.bkm_green,
            R.color.bkm_blue};
    /**
     * Maps the adapter position of each selected row to true. SparseBooleanArray keeps its keys in
     * ascending order, so iteration follows list order, not tap order.
     */
    public SparseBooleanArray selectedPositions;
    /**
     * Holds the row view recorded for each selected position, kept in step with selectedPositions.
     */
    public SparseArray<View> selectedViews;
    /**
     * The content font size, read again from Settings each time a holder is created.
     */
    public int fontSize;

    /**
     * Counts the selected verses whose bibleId is above 0. setItemSelected changes it and never
     * lets it go below 0.
     */
    public int selectedCrossRefCount = 0;
    public int versionIndex;
    public List<Verse> verses;
    public VerseListener listener;

    public VerseAdapter(VerseListener listener, List<Verse> verses) {
        this.verses = verses;
        this.listener = listener;
        versionIndex = BibleApp.translationIndex;
        fontSize = Settings.getInstance().getIntSetting("contentFontSize");
        selectedPositions = new SparseBooleanArray();
        selectedViews = new SparseArray<>();
    }

    @Override
    public int getItemCount() {
        if (verses == null || verses.size() == 0){
            return 0;
        }
        return verses.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (verses == null || verses.size() == 0){
            return 0;
        }
        // For example, contentId 0 gives type 0, 1 gives 1, and 3 to 5 give 2 to 4. Any other
        // contentId, such as 2, falls through to style: style 0 gives 5, style 4 gives 6 and any
        // other style gives 7. So contentId 2 with style 4 gives 6.
        Verse verse = verses.get(position);
        if (verse.contentId == 0) return 0;
        if (verse.contentId == 1) return 1;
        if (verse.contentId == 3) return 2;
        if (verse.contentId == 4) return 3;
        if (verse.contentId == 5) return 4;
        if (verse.style == 0) return 5;
        if (verse.style == 4) return 6;
        return 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VerseViewHolder holder = (VerseViewHolder) viewHolder;
        // getItem returns null for a position outside the list, and then nothing is bound.
        Verse verse = (Verse) getItem(position);
        if (verse != null){
            holder.setVerse(verse);
            holder.bindData();

            // Only rows with contentId 2 get the selection toggle, and only contentId 4 rows get
            // the parallel passages listener. All other rows get no listener from this method.
            if (verse.contentId == 2) {
                holder.itemView.setOnClickListener(new VerseToggleClickListener(this, holder));
            }
            if (verse.contentId == 4) {
                holder.itemView.setOnClickListener(new ParallelPassagesClickListener(this, holder));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The size is read again on every holder creation, so holders made after a settings change
        // use the new size while existing ones keep theirs.
        fontSize = Settings.getInstance().getIntSetting("contentFontSize");
        View view;

        VerseViewHolder holder;
        // Types 0 and 1 share BookTitleViewHolder but use different layouts. Types 5 and 7 share
        // one layout but get different holders. Type 3 passes font size 0, so its layout's size
        // stays.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.verse_book_item, parent, false);
            holder = new BookTitleViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.verse_chapter_item, parent, false);
            holder = new BookTitleViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.verse_subtitle_item, parent, false);
            holder = new SubtitleViewHolder(view);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.verse_subtitle_cross_ref_item, parent, false);
            holder = new ParallelSubtitleViewHolder(view, 0);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.main_content_layout_item_sec, parent, false);
            holder = new SectionViewHolder(view);
        } else if (viewType == 5) {
            view = inflater.inflate(R.layout.main_content_layout_item_plain, parent, false);
            holder = new PlainVerseViewHolder(view, fontSize);
        } else if (viewType == 6) {
            // Night mode is checked only when a type 6 holder is created, so existing type 6 rows
            // keep the layout they were built with.
            if (BibleApp.instance.nightMode) {
                view = inflater.inflate(R.layout.main_content_layout_item_f4nm, parent, false);
            } else {
                view = inflater.inflate(R.layout.main_content_layout_item_f4, parent, false);
            }
            holder = new FormattedVerseViewHolder(view, fontSize);
        } else {
            view = inflater.inflate(R.layout.main_content_layout_item_plain, parent, false);
            holder = new NumberedVerseViewHolder(view, fontSize);
        }

        return holder;
    }

    /**
     * Empties the verse list itself, which is the same list object passed to the constructor, and
     * the selection of its rows, then redraws every row.
     */
    public void clearVerses() {
        selectedPositions.clear();
        selectedViews.clear();
        selectedCrossRefCount = 0;
        if (verses != null) {
            verses.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for any position outside 0..size-1, including when the list is null.
     */
    public Verse getVerse(int position) {
        int size = getItemCount();
        if (position > -1 && position < size) {
            return verses.get(position);
        }
        return null;
    }

    public Object getItem(int position) {
        int size = getItemCount();
        if (position > -1 && position < size) {
            return verses.get(position);
        }
        return null;
    }

    /**
     * Follows the same bounds rule as getItem, but returns a Verse.
     */
    public final Verse getVerseAt(int index) {
        return (Verse) getItem(index);
    }

    /**
     * Walks the selected positions in ascending order. It writes a header whenever the chapter or
     * book differs from the last verse written, then one "name: text" line per verse. Selecting
     * verses 16 and 17 of chapter 3 and verse 1 of chapter 4 gives a header, "16: ...", "17: ...",
     * a blank line, a second header and "1: ...". Positions that no longer map to a verse are
     * skipped.
     */
    public String buildSelectedText() {
        String version = BibleApp.getTranslationName().toUpperCase();
        StringBuilder builder = new StringBuilder(2048);
        int len = selectedPositions.size();
        // Starting at 0 makes the first verse write a header, unless both its chapterId and its
        // bookId are 0.
        int prevChapterId = 0;
        int prevBookId = 0;
        Verse verse;
        BookInfo bookInfo = null;

        for (int i = 0; i < len; i++) {
            verse = getVerseAt(selectedPositions.keyAt(i));
            if (verse == null) {
                continue;
            }
            if (prevChapterId != verse.chapterId || prevBookId != verse.bookId) {
                if (i > 0) builder.append("\n\n");
                // The BookInfo is fetched again only when the book changes, not on every chapter
                // change.
                if (bookInfo == null || bookInfo.id != verse.bookId) {
                    bookInfo = BibleApp.instance.getBook(verse.bookId);
                }
                // Ethiopic-script versions put the short local title first
                if ("xAMHxTIGxGEZx".indexOf(version) > 0) {
                    builder.append(bookInfo.titleShort).append(" ").append(verse.chapterId).append(" (").append(bookInfo.title).append(")");
                } else {
                    // Other versions lead with the full title, the chapter and the version name in
                    // parentheses, then the short title.
                    builder.append(bookInfo.title).append(" ").append(verse.chapterId).append(" (").append(version).append(")").append(" - ").append(bookInfo.titleShort);
                }
                builder.append("\n");
                prevChapterId = verse.chapterId;
                prevBookId = verse.bookId;
            } else {
                if (i > 0) builder.append("\n");
            }
            builder.append(verse.name).append(": ").append(verse.getText());
        }
        return builder.toString();
    }

    /**
     * position must index verses, since both branches read verses.get(position). Selecting paints
     * the given view grey. Deselecting restores the highlight color for a tagged verse or makes
     * the view transparent otherwise. An exception from setting the background is ignored, and by
     * then the selection maps and the count are already updated.
     */
    public final void setItemSelected(int position, boolean selected, View view) {
        if (selected) {
            selectedPositions.put(position, true);
            selectedViews.put(position, view);
            if (verses.get(position).bibleId > 0) selectedCrossRefCount++;
            try {
                view.setBackgroundResource(R.color.grey);
            } catch (Exception ignored) {
            }
        } else {
            selectedPositions.delete(position);
            selectedViews.delete(position);
            // The > 0 guard keeps the count from going negative when a cross-reference verse is
            // deselected without having been counted.
            if (verses.get(position).bibleId > 0 && selectedCrossRefCount > 0) selectedCrossRefCount--;

            int tagged = verses.get(position).tagged;
            try {
                if (tagged != 0) {
                    view.setBackgroundResource(HIGHLIGHT_COLORS[tagged]);
                } else {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Flips the selection at position, then calls listener.onSelectedVersesChanged. A null view
     * returns before any change. Any exception, including one from the listener, is swallowed, so
     * a failure in setItemSelected means the listener is not called.
     */
    public void toggleSelection(int position, View view) {
        try {
            if (view == null || selectedPositions == null) {
                return;
            }
            boolean isSelected = selectedPositions.get(position);
            setItemSelected(position, !isSelected, view);
            listener.onSelectedVersesChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * The base holder finds the text view by the id a subclass passes and applies the cached
     * typeface. It applies the content font size only when fontSize is above 0. Its bindData shows
     * verse.getText(). setVerse must run before bindData, as onBindViewHolder does.
     */
    public static class VerseViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public Verse verse;
        public final int fontSize;
        public final TextView textView;

        public VerseViewHolder(View itemView, int textViewId, int fontSize) {
            super(itemView);
            this.itemView = itemView;
            this.fontSize = fontSize;

            textView = itemView.findViewById(textViewId);
            textView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
            if (fontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            }
        }

        public void setVerse(Verse verse) {
            this.verse = verse;
        }

        public void bindData() {
            textView.setText(verse.getText());
        }
    }

    public static class BookTitleViewHolder extends VerseViewHolder {

        /**
         * Passing size 0 keeps the title layout's own text size.
         */
        public BookTitleViewHolder(View itemView) {
            super(itemView, R.id.title, 0);
        }
    }

    public static class SubtitleViewHolder extends VerseViewHolder {

        public SubtitleViewHolder(View itemView) {
            super(itemView, R.id.title, 0);
        }
    }

    public static class ParallelSubtitleViewHolder extends VerseViewHolder {

        public ParallelSubtitleViewHolder(View itemView, int fontSize) {
            super(itemView, R.id.title, fontSize);
        }

        @Override
        public void bindData() {
            String plain_text = verse.plainText;
            // Starts a new line before each " (", so "A (B) (C)" shows as "A", "(B)" and "(C)" on
            // three lines.
            textView.setText(plain_text.replace(" (", "\n("));
        }
    }

    public static class SectionViewHolder extends VerseViewHolder {
        public final ColorStateList layoutColors;

        public SectionViewHolder(View itemView) {
            super(itemView, R.id.verse_text, 0);
            // These colors are captured at construction, before any bind changes the color, so
            // they hold the layout's original text colors.
            layoutColors = textView.getTextColors();
        }

        @Override
        public void bindData() {
            textView.setText(verse.plainText);
            int style = verse.style;
            // Style 2 gives blue, and every style other than 2 and 4 gives black.
            if (style == 2) {
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.Blue));
            }else if (style == 4){
                // style 4 takes the layout's text color back from a recycled row
                textView.setTextColor(layoutColors);
            }else {
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            }
        }
    }

    public static class PlainVerseViewHolder extends VerseViewHolder {
        public final TextView verseNumView;
        /**
         * Stores the tag of the last highlighted verse this holder bound, or 0.
         */
        public int lastHighlight = 0;

        public PlainVerseViewHolder(View itemView, int fontSize) {
            super(itemView, R.id.verse_text, fontSize);
            verseNumView = itemView.findViewById(R.id.verse_num);
        }

        @Override
        public void bindData() {
            // lastHighlight records whether this recycled holder last showed a highlight. In night
            // mode the text turns black on a highlight. It turns white again only when a
            // previously highlighted holder binds an untagged verse. Both untagged branches clear
            // the background to transparent. tagged must lie in 1..5 to index HIGHLIGHT_COLORS.
            boolean nightMode = BibleApp.instance.nightMode;
            if (verse.tagged != 0) {
                itemView.setBackgroundResource(HIGHLIGHT_COLORS[verse.tagged]);
                lastHighlight = verse.tagged;
                if (nightMode) {
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                }
            }else if (lastHighlight > 0){
                itemView.setBackgroundResource(R.color.transparent);
                lastHighlight = 0;
                if (nightMode) {
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                }
            } else {
                itemView.setBackgroundResource(R.color.transparent);
            }

            // Unlike the base bindData, this shows the verse's name as the number and spannedText
            // as the body.
            verseNumView.setText(verse.name);
            textView.setText(verse.spannedText);
        }
    }

    public static class FormattedVerseViewHolder extends VerseViewHolder {
        public final TextView verseNumView;
        public int lastHighlight = 0;

        public FormattedVerseViewHolder(View itemView, int fontSize) {
            super(itemView, R.id.verse_text, fontSize);
            verseNumView = itemView.findViewById(R.id.verse_num);
        }

        @Override
        public void bindData() {
            // Uses the same highlight and night-mode handling as PlainVerseViewHolder.bindData.
            boolean nightMode = BibleApp.instance.nightMode;
            if (verse.tagged != 0) {
                itemView.setBackgroundResource(HIGHLIGHT_COLORS[verse.tagged]);
                lastHighlight = verse.tagged;
                if (nightMode) {
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                }
            }else if (lastHighlight > 0){
                itemView.setBackgroundResource(R.color.transparent);
                lastHighlight = 0;
                if (nightMode) {
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                }
            } else {
                itemView.setBackgroundResource(R.color.transparent);
            }

            verseNumView.setText(verse.name);
            textView.setText(verse.spannedText);
        }
    }

    public static class NumberedVerseViewHolder extends VerseViewHolder {
        public final TextView verseNumView;
        public int lastHighlight = 0;

        public NumberedVerseViewHolder(View itemView, int fontSize) {
            super(itemView, R.id.verse_text, fontSize);
            verseNumView = itemView.findViewById(R.id.verse_num);
        }

        @Override
        public void bindData() {
            // Uses the same highlight handling as PlainVerseViewHolder, and tagged must lie in
            // 1..5 here too.
            boolean nightMode = BibleApp.instance.nightMode;
            if (verse.tagged != 0) {
                itemView.setBackgroundResource(HIGHLIGHT_COLORS[verse.tagged]);
                lastHighlight = verse.tagged;
                if (nightMode) {
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                }
            }else if (lastHighlight > 0){
                itemView.setBackgroundResource(R.color.transparent);
                lastHighlight = 0;
                if (nightMode) {
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                }
            } else {
                itemView.setBackgroundResource(R.color.transparent);
            }
            verseNumView.setText(verse.name);
            textView.setText(verse.spannedText);
        }
    }

}
