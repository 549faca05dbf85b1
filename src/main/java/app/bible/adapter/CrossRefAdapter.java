/*
 * Lists cross-reference results in a RecyclerView, picking one of three row layouts from each
 * record's verseId: 0 is a reference header, 1 a chapter header, and any other value a reference
 * line with its verse text. onCreateViewHolder builds the holder for the type. onBindViewHolder
 * stores the record on that holder and calls its bindText with the adapter's separator and digit
 * flag. Rows other than type 0 then get a CrossRefClickListener that holds both the adapter and
 * the holder. setBibleId fills separator and useGeezDigits, so it has to run before rows bind;
 * until then separator is null.
 */
package app.bible.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.model.VerseRecord;
import app.bible.util.FontCache;
import app.bible.util.Settings;
import app.callback.VerseListener;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.util.List;

public class CrossRefAdapter extends RecyclerView.Adapter {
	public VerseListener listener;
	public List<VerseRecord> items;

	/**
	 * Read once from the "contentFontSize" setting when the adapter is built; only reference-line
	 * rows apply it, while header rows are given 0.
	 */
	public final int fontSize;
	public int bibleId;
	public String separator;
	public boolean useGeezDigits = false;

    public CrossRefAdapter(VerseListener listener, List<VerseRecord> items) {
		this.listener = listener;
    	this.items = items;
		fontSize = Settings.getInstance().getIntSetting("contentFontSize");
   }

    @Override
    public int getItemCount() {
		return (items == null ? 0 : items.size());
    }
    
    @Override
    public int getItemViewType(int position) {
    	VerseRecord item = items.get(position);

		if (item.verseId == 0) {
			return 0;
		} else if (item.verseId == 1) {
			return 1;
		} else {
   			return 2;
   		}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		CrossRefBaseHolder baseHolder = (CrossRefBaseHolder) holder;
		int viewType = baseHolder.getItemViewType();

    	baseHolder.item = items.get(position);
		baseHolder.bindText(separator, useGeezDigits);

    	if (viewType > 0) {		// header rows of type 0 are not clickable
			baseHolder.itemView.setOnClickListener(new CrossRefClickListener(this, baseHolder));
		}
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

    	final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {
	        final View v = inflater.inflate(R.layout.verse_header_item, parent, false);
	        return new HeaderHolder(v, 0);
        } else if (viewType == 1) {
	        final View v = inflater.inflate(R.layout.verse_chapter_item, parent, false);
	        // Chapter headers reuse HeaderHolder, whose bindText shows contentId unchanged when
	        // verseId is 1.
	        return new HeaderHolder(v, 0);
        } else  {
	        final View v2 = inflater.inflate(R.layout.cross_ref_list_item, parent,false);
	        // Only reference lines take the configured font size.
	        return new CrossRefChapterHolder(v2, fontSize);
        }
    }

    public static class CrossRefBaseHolder extends RecyclerView.ViewHolder {

		     /**
		      * Shadows ViewHolder.itemView; the base constructor leaves it null and each subclass
		      * constructor assigns it.
		      */
		     public View itemView;
		    public VerseRecord item;
		     public TextView titleView;
		     public TextView chapterTitleView;
	     public final int textSize;

    	public CrossRefBaseHolder(final View itemView, int textSize) {
    		super(itemView);
			this.textSize = textSize;
		}

		/**
		 * Does nothing at this level; subclasses override it to fill their views from item, which
		 * onBindViewHolder sets just before the call.
		 */
		public void bindText(String spacer, boolean hasTranslation) {
			return;
		}
	}

	// holder for callback to bind verse text lines with references
	public static class CrossRefChapterHolder extends CrossRefBaseHolder {

		public CrossRefChapterHolder(final View itemView, int fontSize) {
			super(itemView, fontSize);
			this.itemView = itemView;
			chapterTitleView = itemView.findViewById(R.id.chapter_title);
			titleView = itemView.findViewById(R.id.verse_text);
			chapterTitleView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
			chapterTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			titleView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);


		}
		@Override
		public void bindText(String spacer, boolean hasTranslation) {
			final boolean nightMode = BibleApp.instance.nightMode;

			// For example, text "Gen", verseNumStart 2, separator ":" and name "4" give "Gen 2:4".
			String bookChapter = item.text + " " + item.verseNumStart + spacer + item.name;

			chapterTitleView.setText(bookChapter);
			titleView.setText(item.contentId);
		}
	}

	// holder for callback to bind verse text header lines
	public static class HeaderHolder extends CrossRefBaseHolder {

		public HeaderHolder(final View itemView, int fontSize) {
			super(itemView, fontSize);
			this.itemView = itemView;
			titleView = itemView.findViewById(R.id.title);
			titleView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
		}
		@Override
		public void bindText(String spacer, boolean hasTranslation) {
			// Chapter headers (verseId 1) show contentId as is; other headers build a reference
			// with an optional match count.
			if (item.verseId == 1) {
				titleView.setText(item.contentId);
			} else {
					String revisedTitle = "";
					// With verseNum 5 this gives " (5 found)" when hasTranslation is false, or "
					// (5 " plus the cr_sub_title string and ")" when it is true; verseNum 0 adds
					// nothing.
					if (item.verseNum > 0)
						revisedTitle = " (" + item.verseNum + (hasTranslation ? " " + itemView.getResources().getString(R.string.cr_sub_title) + ")" : " found)");

					String revBook = item.text + " " + item.verseNumStart + spacer;
					// For example, text "Gen", verseNumStart 1, separator ":", bibleId 3 and
					// verseNum 5 without translation give "Gen 1:3 (5 found)".
					String ref = revBook + item.bibleId + revisedTitle;

					titleView.setText(ref);
			}
		}
	}

	/**
	 * Empties the very list passed to the constructor, so the caller's list is emptied too, then
	 * redraws; a null list is left alone.
	 */
	public void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Records the translation shown and picks the separator: the Ethiopic mark when a valid translation
	 * exists, ":" otherwise.
	 */
	public void setBibleId(int bibleId) {
		this.bibleId = bibleId;
		useGeezDigits = BibleApp.hasValidTranslation();
		separator = (useGeezDigits ? "\u1364" : ":");
	}
}
