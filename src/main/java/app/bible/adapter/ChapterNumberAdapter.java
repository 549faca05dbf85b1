/*
 * RecyclerView adapter for a grid of chapter numbers in one book. Each cell shows a string from
 * numbers. A click reports the book id and the cell's position through ChapterNumberClickListener
 * to the SelectionListener, so the chapter is identified by position and the label text is only
 * displayed.
 */
package app.bible.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.TigrignaBible.R;

import app.callback.SelectionListener;
import app.common.util.CommonUtils;

import java.util.List;

public class ChapterNumberAdapter extends RecyclerView.Adapter {
    /**
     * Not final, so the owner can replace it or set it to null; the click listener reads it at
     * click time.
     */
    public SelectionListener callback;
    public final int bookId;
    public final List<String> numbers;

    public static class ChapterNumberViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView numberView;

        public ChapterNumberViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.numberView = (TextView) view.findViewById(R.id.chapter_number_item);
        }
    }

    public ChapterNumberAdapter(SelectionListener callback, List<String> numbers, int bookId) {
        this.callback = callback;
        this.numbers = numbers;
        this.bookId = bookId;
    }

    @Override
    public int getItemCount() {
        // numbers must not be null, because there is no null check here as there is in the book
        // and verse adapters.
        return this.numbers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChapterNumberViewHolder chapterNumberViewHolder = (ChapterNumberViewHolder) viewHolder;
        chapterNumberViewHolder.numberView.setText(this.numbers.get(position));
        chapterNumberViewHolder.itemView.setOnClickListener(new ChapterNumberClickListener(this, chapterNumberViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChapterNumberViewHolder(CommonUtils.inflate(viewGroup, R.layout.chapter_number_grid_item, viewGroup, false));
    }
}
