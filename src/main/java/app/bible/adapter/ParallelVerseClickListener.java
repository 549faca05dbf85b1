/*
 * Click handler for a row of parallel verses. It makes the adapter's bibleId the global
 * translation and the stored bibleVersion when it differs from the current one. It then sends the
 * row's chapter, starting verse and book to the listener.
 */
package app.bible.adapter;

import android.view.View;

import app.bible.model.VerseRecord;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;

public final class ParallelVerseClickListener implements View.OnClickListener {
	public final ParallelAdapter adapter;
	public final ParallelAdapter.BaseHolder holder;

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) 
	{
		VerseRecord item = this.holder.item;
		if (item != null && this.adapter.listener != null) {
			int current = BibleApp.translationIndex;
			// The adapter's bibleId is used as the bible version number.
			int version = this.adapter.bibleId;
			// Skipped when the values are equal, so the setting is only written on a real change.
			if (current != version) {
				BibleApp.translationIndex = version;
				Settings.getInstance().putIntSetting("bibleVersion", this.adapter.bibleId);
			}
			this.adapter.listener.onSelectionChanged(item.chapterId, item.verseNumStart, item.bookId, 1);
		}
	}

	public ParallelVerseClickListener(ParallelAdapter adapter, ParallelAdapter.BaseHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
}
