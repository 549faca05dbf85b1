/*
 * Displays search results in a RecyclerView as book headers, verse-title lines and verse-text
 * lines, chosen from each record's bookId and verseId. onCreateViewHolder inflates a layout per
 * type, and onBindViewHolder stores the record on the holder and calls bind. Only records with
 * bookId above 0 get a SearchResultClickListener. Verse-text rows tint their background from the
 * static bookmarkColors table, which every constructor call fills with color resources at indices
 * 1 to 5.
 */
package app.bible.adapter;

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

public class SearchAdapter extends RecyclerView.Adapter {
	public VerseListener listener;
	public List<VerseRecord> items;

// used by the VerseTextHolder class entries to highlight item
	public static final int[] bookmarkColors = new int[] { 0, 0, 0, 0, 0, 0 };

	public final int fontSize;

	public SearchAdapter(VerseListener listener, List<VerseRecord> items) {
		this.listener = listener;
       	this.items = items;
		fontSize = Settings.getInstance().getIntSetting("contentFontSize");
		// The table is static, so these writes repeat on each construction and are shared by all
		// instances. Index 0 is never read, since verseNum 0 takes the transparent branch in
		// VerseTextHolder.bind; any other verseNum used as an index has to lie in 1 to 5.
		bookmarkColors[1] = R.color.bkm_yellow;
		bookmarkColors[2] = R.color.bkm_pink;
		bookmarkColors[3] = R.color.bkm_purple;
		bookmarkColors[4] = R.color.bkm_green;
		bookmarkColors[5] = R.color.bkm_blue;

    }

    @Override
    public int getItemCount() {
		return (items == null ? 0 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
    	// Returns 0 for a null or empty list; getItemCount reports 0 in both cases, so
    	// RecyclerView has no position to ask about.
    	if (items == null || items.size()==0) return 0;
		VerseRecord item = items.get(position);
		// Null records and records with bookId 0 become headers, which go to SearchHeaderHolder,
		// the one holder whose bind handles a null item.
		if (item == null || item.bookId == 0) return 0;          // header item
		else if (item.verseId == 3 || item.verseId == 4)
			return 1;                                 // verse title view
   		else
			return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		SearchBaseHolder searchHolder = (SearchBaseHolder) holder;
		VerseRecord vrec = searchHolder.item = items.get(position);

		searchHolder.bind();

    	// The null and bookId 0 records that getItemViewType turns into headers fail this test, so
    	// header rows never get a click listener here.
    	if (vrec != null && vrec.bookId > 0) {
			searchHolder.itemView.setOnClickListener(new SearchResultClickListener(this, searchHolder));
		}
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    	final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {        	// title item
	        final View v = inflater.inflate(R.layout.search_header_item, parent, false);
	        return new SearchHeaderHolder(v, fontSize);
        } else if (viewType == 1) {
	        final View v = inflater.inflate(R.layout.search_list_item_title, parent, false);
	        return new VerseTitleHolder(v, fontSize);
        } else {  							// verse item view
	        final View v = inflater.inflate(R.layout.search_list_item, parent, false);
	        return new VerseTextHolder(v, fontSize);
        }
    }

	// Holder for chapter/verse reference and verse text, highlighted by bookmark color
	public static class VerseTextHolder extends SearchBaseHolder {
		/**
		 * Set to 1 while a bookmark color is shown and back to 0 when the row is cleared.
		 */
		public int highlighted = 0;
		public final TextView chapterTitleView;
		public final TextView verseTextView;

		public VerseTextHolder(View itemView, int textSize) {
			super(itemView, textSize);

			chapterTitleView = itemView.findViewById(R.id.chapter_title);
 			verseTextView = itemView.findViewById(R.id.verse_text);

			chapterTitleView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
			verseTextView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
        }


		@Override
		public void bind() {
			boolean numsOn = BibleApp.hasValidTranslation();
			String cvNum = item.textAlt + " " + item.verseNumStart + (numsOn ? "\u1361" : ":") + item.bibleId;

			chapterTitleView.setText(cvNum);
			int i = item.verseNum;
			// Every bind sets the background, either a bookmark color or transparent, so a
			// recycled row never keeps a previous record's tint; both branches for verseNum 0 end
			// the same way.
			if (i != 0) {
				itemView.setBackgroundResource(bookmarkColors[i]);
				highlighted = 1;
			} else if (highlighted > 0) {
				highlighted = 0;
				itemView.setBackgroundResource(R.color.transparent);
			} else
				itemView.setBackgroundResource(R.color.transparent);
			verseTextView.setText(item.contentId);
		}
	}

	// Holder for chapter/verse reference and verse title view

	public static class VerseTitleHolder extends SearchBaseHolder {

		public final TextView chapterTitleView;
		public final TextView verseTitleView;

		public VerseTitleHolder(final View itemView, int textSize) {
			super(itemView, textSize);
			chapterTitleView = itemView.findViewById(R.id.chapter_title);
			verseTitleView = itemView.findViewById(R.id.verse_title);
			chapterTitleView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
			verseTitleView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));


		}
		@Override
		public void bind() {
			// Always uses ":" here, unlike VerseTextHolder, which switches its separator with
			// hasValidTranslation.
			String topChapterBasedVerseNumbers = (item.textAlt + " " + item.verseNumStart + ":" + item.bibleId);

			chapterTitleView.setText(topChapterBasedVerseNumbers);
			if (item.verseId == 3) {
				verseTitleView.setText(item.contentId);
			} else {
				// For example, "Title (note)" becomes "Title" with "(note)" on the next line;
				// verseId 3 titles stay on one line.
				verseTitleView.setText(item.contentId.replace(" (", "\n("));
			}
		}
	}

	// Holder for the book title view
	public static class SearchHeaderHolder extends SearchBaseHolder {

		public final TextView titleView;
		public SearchHeaderHolder(final View itemView, int textSize) {
			super(itemView, textSize);
			titleView = itemView.findViewById(R.id.geezEngTitle);
			titleView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
		}
		@Override
		public void bind() {
			String bookNames;
			// For example, textAlt "A" and text "B" give "A - B"; a null item shows no title.
			bookNames = item == null ? "" : item.textAlt + " - " + item.text;
			titleView.setText(bookNames);
		}
	}

	public static class SearchBaseHolder extends RecyclerView.ViewHolder {
		public VerseRecord item;
		/**
		 * Shadows ViewHolder.itemView with the same view, assigned in the constructor.
		 */
		public final View itemView;

		public SearchBaseHolder(View itemView, int textSize) {
			super(itemView);
			this.itemView = itemView;
		}


		/**
		 * Empty default; each of the three holders overrides it and reads item, which
		 * onBindViewHolder sets first.
		 */
		public void bind() {
			return;							// not used at this level
		}
	}
}
