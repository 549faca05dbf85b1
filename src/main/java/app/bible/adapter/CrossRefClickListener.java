/*
 * Click handler for a cross-reference row. If the adapter's bibleId differs from
 * BibleApp.translationIndex, it makes bibleId the current translation and saves it as the
 * bibleVersion setting. It then asks the listener to show the row's chapter, starting verse and
 * book.
 */
package app.bible.adapter;

import android.view.View;

import app.bible.model.VerseRecord;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;

public final class CrossRefClickListener implements View.OnClickListener {
    public final CrossRefAdapter adapter;
    public final CrossRefAdapter.CrossRefBaseHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VerseRecord item = this.holder.item;
        if (item != null && this.adapter.listener != null) {
            int current = BibleApp.translationIndex;
            // bibleId serves as the bible version here; it becomes both the global
            // version and the saved setting.
            int version = this.adapter.bibleId;
            if (current != version) {
                BibleApp.translationIndex = version;
                Settings.getInstance().putIntSetting("bibleVersion", this.adapter.bibleId);
            }
            // The switch happens before this call, so the listener already sees the new
            // translationIndex.
            this.adapter.listener.onSelectionChanged(item.chapterId, item.verseNumStart, item.bookId, 1);
        }
    }

    public CrossRefClickListener(CrossRefAdapter adapter, CrossRefAdapter.CrossRefBaseHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
