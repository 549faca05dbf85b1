/*
 * Shows one row per BookInfo in a RecyclerView, using the bookmark books layout.
 * onCreateViewHolder inflates the row, and the holder finds its two title views once and sets the
 * Geez title's typeface from FontCache. onBindViewHolder then fills both titles from the book at
 * that position and keeps the book on the holder for the click listener.
 */
package app.bible.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.model.BookInfo;
import app.bible.util.FontCache;
import app.callback.SelectionListener;
import app.common.util.CommonUtils;

import com.fenrelix.TigrignaBible.R;

import java.util.List;

/**
 * Lists bookmarked books. Each row shows the Geez and English titles and passes this adapter and
 * the row's holder to a BookmarkBookClickListener.
 */
public class BookmarkBooksAdapter extends RecyclerView.Adapter {
    public List<BookInfo> books = null;
    public SelectionListener listener;

    public BookmarkBooksAdapter(SelectionListener listener, List<BookInfo> books) {
        this.listener = listener;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a bind and books.get is
        // never reached.
        if (books == null) {
            return 0;
        }
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BookmarkBookViewHolder holder = (BookmarkBookViewHolder) viewHolder;
        // The holder keeps the bound book, so the click listener, which receives the holder, reads
        // the book of the row it was set on.
        holder.book = books.get(position);
        holder.geezTitle.setText(holder.book.titleGeez);
        holder.englishTitle.setText(holder.book.title);

        // Holders are recycled, so a fresh listener is set on every bind to replace the one tied
        // to the row's earlier book.
        holder.itemView.setOnClickListener(new BookmarkBookClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, R.layout.bookmark_books_item, parent, false);
        return new BookmarkBookViewHolder(view);
    }

    public static class BookmarkBookViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView geezTitle;
        public final TextView englishTitle;
        public BookInfo book;

        public BookmarkBookViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            geezTitle = itemView.findViewById(R.id.bm_geeztitle);
            englishTitle = itemView.findViewById(R.id.bm_engtitle);
            geezTitle.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
        }
    }

}
