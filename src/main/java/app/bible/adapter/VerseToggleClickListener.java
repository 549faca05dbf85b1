/*
 * Click handler that toggles a verse row's selection. It caps how many verses can be selected but
 * always lets a selected verse be unselected. For a newly selected verse whose cross-reference
 * count is still negative, it starts CrossReferenceCounter on a new thread, which toggles after
 * counting; otherwise it toggles immediately.
 */
package app.bible.adapter;

import android.view.View;

import app.bible.model.Verse;

import com.fenrelix.Bible.BibleApp;

public final class VerseToggleClickListener implements View.OnClickListener {
	public final VerseAdapter adapter;
	public final VerseAdapter.VerseViewHolder holder;

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) 
	{
		int position = this.holder.getAdapterPosition();
		Verse verse = this.holder.verse;
		if (this.adapter.listener != null && verse != null) {
			// the selection limit depends on the current bible version
			int maxSelected = BibleApp.translationIndex == 3 ? 2 : 5;
			// E.g. with a limit of 5 and five verses selected, a sixth click is ignored, but any
			// of the five can still be unselected.
			if (this.adapter.selectedViews.size() < maxSelected || this.adapter.selectedPositions.get(position)) {
				// cross references not counted yet: count them first
				if (!this.adapter.selectedPositions.get(position) && verse.bibleId < 0) {
					// The verse is taken from the adapter's list by position, and the counter
					// stores the count on that object.
					Verse selected = this.adapter.verses.get(position);
					new Thread(new CrossReferenceCounter(this.adapter, selected, position, view)).start();
				} else {
					this.adapter.toggleSelection(position, view);
				}
			}
		}
	}

	public VerseToggleClickListener(VerseAdapter adapter, VerseAdapter.VerseViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
}
