/*
 * Shows parallel passages as a RecyclerView list of book titles, chapter titles, subtitles and
 * verse lines, with a holder class chosen per view type from each record's verseId.
 * onBindViewHolder stores the record on the holder and calls its bindText with a separator chosen
 * from bibleId. It then attaches a ParallelVerseClickListener to every row except book titles. All
 * holders share BaseHolder, which looks up one TextView by id, sets the "vg.ttf" typeface and
 * applies a text size only when that size is positive.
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

public class ParallelAdapter extends RecyclerView.Adapter {
	public VerseListener listener;
	public List<VerseRecord> items;
	public int bibleId;						// translations 1 and 3 use the Ethiopic separator after the verse number


	/**
	 * Read from the "contentFontSize" setting at construction; only type 4 rows use it.
	 */
	public final int fontSize;

    public ParallelAdapter(VerseListener listener, List<VerseRecord> items) {
		this.listener = listener;
    	this.items = items;
		fontSize = Settings.getInstance().getIntSetting("contentFontSize");
    }

    @Override
    public int getItemCount() {
		return (items == null ? 0 : items.size());
    }
    
    // Maps the item's verse id to a view type: 0 - book title; 1 - chapter title; 2 - subtitle;
    // 3 - fixed verse text; 4 - verse text
    @Override
    public int getItemViewType(int position) {
    	VerseRecord item = items.get(position);

    	// For example, verseId 4 maps to type 2, verseId 5 to type 3, and verseId 2 or 7 falls
    	// through to type 4.
    	if (item.verseId == 0) {
    		return 0;
    	} else if (item.verseId == 1) {
    		return 1;
    	} else if ((item.verseId == 3) || (item.verseId == 4)) {
   			return 2;
   		} else if (item.verseId == 5) {
   			return 3;
   		} else {
   			return 4;
   		}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		BaseHolder baseHolder = (BaseHolder) holder;

    	baseHolder.item = items.get(position);
    	
			// bibleId 1 or 3 gives the Ethiopic mark followed by a space; any other value,
			// including the default 0, gives ". ".
			String commentLink = ((bibleId == 3 || bibleId == 1) ? "\u1364 " : ". ");
			baseHolder.bindText(commentLink);
		if (baseHolder.getItemViewType() != 0) {		// book title rows are not clickable
			baseHolder.itemView.setOnClickListener(new ParallelVerseClickListener(this,   baseHolder));
		}
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

    	final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {        	// book item
	        final View v = inflater.inflate(R.layout.verse_book_item, parent, false);
	        return new TitleHolder(v, R.id.title);
        } else if (viewType == 1) {  	// chapter item
	        final View v = inflater.inflate(R.layout.verse_chapter_item, parent, false);
	        return new TitleHolder(v, R.id.title);
        } else if (viewType == 2) {  
	        final View v = inflater.inflate(R.layout.verse_subtitle_item, parent, false);

		        return new SubtitleHolder(v, R.id.title);

        } else if (viewType == 3) {  
	        final View v = inflater.inflate(R.layout.fixed_text_verse_layout_item, parent, false);

	        // Fixed-text rows pass size 0, so BaseHolder leaves the text size the layout declares.
	        return new VerseTextHolder(v, R.id.verse_text, 0,0);
	        
        }
        else  {  
	        final View v = inflater.inflate(R.layout.popup_content_layout_item, parent,
	            false);
	        return new VerseTextHolder(v, R.id.verse_text, fontSize, 0);
        }
    }


	public void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}



	public static class TitleHolder extends BaseHolder {
		public TitleHolder(View itemView, int viewId) {
			super(itemView, viewId, 0);
		}

		@Override
		public void bindText(String spacer) {
			// Shows text for records with bookId 0 and contentId for all others.
			if (item.bookId == 0) {
				textView.setText(item.text);
			} else {
				textView.setText(item.contentId);
			}
		}
	}


	public static class SubtitleHolder extends BaseHolder {
		public SubtitleHolder(View itemView, int viewId) {
			super(itemView, viewId, 0);
		}

		@Override
		public void bindText(String spacer) {
			if (item.verseId == 4) {
				// For example, "Title (note)" becomes "Title"; without " (" the whole string
				// stays, and verseId 3 subtitles are shown unchanged.
				int private_pos = item.contentId.indexOf(" (");		// cut off the parenthesized part
				textView.setText(private_pos < 0 ? item.contentId : item.contentId.substring(0, private_pos));
			} else {
				textView.setText(item.contentId);
			}

		}
	}


	public static class VerseTextHolder extends BaseHolder {

		public VerseTextHolder(final View itemView, int viewId, int fontSize, int flags) {
			super(itemView, viewId, fontSize);
		}

		@Override
		public void bindText(String spacer) {
			final boolean nightMode = BibleApp.instance.nightMode;
			// Fixed-text rows (verseId 5) show contentId alone and leave the background untouched.
			if (item.verseId == 5) {
				textView.setText(item.contentId);
			} else {
				itemView.setBackgroundResource(R.color.transparent);	// clear the color
				// For example, name "12", spacer ". " and contentId "In the beginning" give "12.
				// In the beginning".
				String passage = String.format("%s%s%s", item.name, spacer, item.contentId);
				textView.setText(passage);
			}
		}
	}


	public static class BaseHolder extends RecyclerView.ViewHolder {
		public VerseRecord item;
		public View itemView;
		public TextView textView;
		public int textSize;

		public BaseHolder(View itemView, int viewId, int textSize) {
			super(itemView);
			this.itemView = itemView;
			// The view id comes from onCreateViewHolder, so each inflated layout must hold a
			// TextView under that id.
			TextView view = textView = (TextView) itemView.findViewById(viewId);
			this.textSize = textSize;
			view.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
			// A size of 0 keeps whatever size the layout declares.
			if (textSize > 0) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
			}
		}

		/**
		 * Empty default; each subclass overrides it to fill textView from item.
		 */
		public void bindText(String spacer) {}
	}

}
