/*
 * RecyclerView adapter for a grid of verse labels within one book and chapter. Each cell shows one
 * string from verses. A click goes to VerseNumberClickListener, which looks the label up on a
 * worker thread with VerseIdLoader. The found id then reaches callback on the main thread through
 * VerseNumberUpdater.
 */
package app.bible.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.TigrignaBible.R;

import app.callback.VerseListener;
import app.common.util.CommonUtils;

import java.util.List;

public class VerseNumberAdapter extends RecyclerView.Adapter {
    public VerseListener callback;
    public final int bookId;
    public final int chapterId;
    /**
     * Not final, so the list can be swapped; a null list gives an empty grid, and VerseIdLoader
     * reads labels from it by position.
     */
    public List<String> verses;

    public static class VerseNumberViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView numberView;

        public VerseNumberViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.numberView = (TextView) view.findViewById(R.id.verse_number_item);
        }
    }

    public VerseNumberAdapter(VerseListener callback, List<String> verses, int bookId, int chapterId) {
        this.callback = callback;
        this.verses = verses;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }

    @Override
    public int getItemCount() {
        if (this.verses == null) {
            return 0;
        }
        return this.verses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VerseNumberViewHolder verseNumberViewHolder = (VerseNumberViewHolder) viewHolder;
        verseNumberViewHolder.numberView.setText(this.verses.get(position));
        // A new listener is created on each bind, and it reads the holder's adapter position when
        // clicked.
        verseNumberViewHolder.itemView.setOnClickListener(new VerseNumberClickListener(this, verseNumberViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VerseNumberViewHolder(CommonUtils.inflate(viewGroup, R.layout.verse_number_grid_item, viewGroup, false));
    }
}
