/*
 * Base RecyclerView adapter for one testament's book list. Each row shows a book's titleGeez and
 * title, and clicks go to BookRowClickListener. The row whose number equals selectedBook gets a
 * highlight that depends on night mode. Subclasses set sectionSize, and a value above 30 selects
 * the numbering that starts at book 1 instead of 40.
 */
package app.bible.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import app.bible.model.BookName;
import app.bible.util.FontCache;
import app.callback.SelectionListener;
import app.common.util.CommonUtils;

import java.util.List;

public abstract class BookListAdapter extends RecyclerView.Adapter {
    public final SelectionListener callback;
    public final List<BookName> books;
    /**
     * When this is set, BookRowClickListener casts it to BookListFragment to clear the other
     * list's selection.
     */
    public BookSelectionListener selectionListener;
    /**
     * Book number of the highlighted row; 0 means no row in this list is highlighted.
     */
    public int selectedBook;
    /**
     * Stays 0 until a subclass sets it, to 39 or 27.
     */
    public int sectionSize = 0;

    @Override
    public int getItemCount() {
        if (this.books == null) {
            return 0;
        }
        return this.books.size();
    }

    public interface BookSelectionListener {
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public BookName book;
        public final View itemView;
        public final TextView subtitleView;
        public final TextView titleView;

        public BookViewHolder(View view) {
            super(view);
            this.itemView = view;
            // The title uses the vg.ttf typeface from FontCache; the subtitle keeps the layout's
            // font.
            this.titleView = (TextView) view.findViewById(R.id.book_title_item);
            this.titleView.setTypeface(FontCache.loadTypeface(view.getContext(), "vg.ttf"));
            this.subtitleView = (TextView) view.findViewById(R.id.book_subtitle_item);
        }
    }

    public BookListAdapter(SelectionListener callback, List<BookName> books, int selectedBook) {
        this.callback = callback;
        this.selectedBook = selectedBook;
        this.books = books;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BookViewHolder holder = (BookViewHolder) viewHolder;
        int num;
        holder.book = this.books.get(position);
        holder.titleView.setText(holder.book.titleGeez);
        holder.subtitleView.setText(holder.book.title);
        // Old Testament books are numbered from 1, New Testament books from 40
        if (this.sectionSize > 30) {
            num = position + 1;
        } else {
            num = position + 40;
        }
        // Holders are recycled, so unselected rows are set to transparent explicitly to remove a
        // highlight left from an earlier bind.
        if (num == this.selectedBook) {
            if (BibleApp.instance.nightMode) {
                holder.itemView.setBackgroundResource(R.color.blueish);
            } else {
                holder.itemView.setBackgroundResource(R.color.cde);
            }
        } else {
            holder.itemView.setBackgroundResource(R.color.transparent);
        }
        // A new listener is created on each bind, and it reads the position only when clicked.
        holder.itemView.setOnClickListener(new BookRowClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BookViewHolder(CommonUtils.inflate(viewGroup, R.layout.books_menu_title_list_item, viewGroup, false));
    }
}
