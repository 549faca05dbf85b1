/*
 * Shows reading-history entries (DetailedHistory) with the version name, the visit time and a
 * chapter reference alongside the Geez title. onBindViewHolder looks up the version name in the
 * bible_versions array by bibleId. It parses the stored date with dateFormat, reformats it through
 * the shared calendar into a 12-hour string, and builds the reference text. A
 * HistoryItemClickListener holding the adapter and the holder handles taps. All rows use one view
 * type and one layout.
 */
package app.bible.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.model.DetailedHistory;
import app.bible.util.FontCache;
import app.callback.VerseListener;
import app.common.util.CommonUtils;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * One Calendar is reused by every bind. Each bind sets its time before reading any field, so
     * no value carries over between rows.
     */
    public final Calendar calendar = Calendar.getInstance();
    public final String[] versionNames = BibleApp.instance.getResources().getStringArray(R.array.bible_versions);
    public final SimpleDateFormat dateFormat;
    public List<DetailedHistory> history = null;
    public VerseListener listener;

    public HistoryAdapter(VerseListener listener, List<DetailedHistory> history) {
        this.listener = listener;
        this.history = history;
        // Stored dates must follow this pattern, year first with 24-hour time, or parsing fails.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    @Override
    public int getItemCount() {
        if (history == null){
            return 0;
        }
        return history.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same holder and layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        holder.historyItem = history.get(position);

        // bibleId is used as an index into the bible_versions array and must lie within its
        // bounds.
        String version = versionNames[holder.historyItem.bibleId];

        String historyDate = holder.historyItem.date;
        Date date = null;
        try {
            date = dateFormat.parse(historyDate);
        } catch (Exception ignored) {
        }
        // A date that fails to parse, including a null string, shows the current time instead of
        // leaving the row blank.
        if (date == null) {
            date = new Date();
        }
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        boolean isAm = (calendar.get(Calendar.AM_PM) == Calendar.AM);
        // Output is year/month/day without zero padding, with Calendar's 0-based month shifted up
        // by one. Whole hours drop the minutes. For example, 14:07 shows as "2:07pm" and 09:00 as
        // "9am". Calendar.HOUR runs 0–11, and 0 shows as 12, so 12:30 shows as "12:30pm".
        historyDate = String.format(Locale.getDefault(),
                "%d/%d/%d  %d%s%s"
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH) + 1
                , calendar.get(Calendar.DATE)
                , calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)
                , minute == 0 ? "" : minute > 9 ? ":" + minute : ":0" + minute
                , isAm ? "am" : "pm");

        holder.versionView.setText(version);
        holder.dateView.setText(historyDate);

        String chapterText;
        // A verse name of "0" shows as verse 1, so chapter 5 gives the title followed by " 5:1".
        // Any other name follows the chapter after a colon, with two spaces after the title.
        // verseName must not be null here.
        if (holder.historyItem.verseName.equals("0")) {
            chapterText = holder.historyItem.title + " " + holder.historyItem.chapterId + ":1";
        } else {
            chapterText = holder.historyItem.title + "  " + holder.historyItem.chapterId + ":" + holder.historyItem.verseName;
        }
        holder.englishView.setText(chapterText);
        holder.geezView.setText(holder.historyItem.titleGeez);

        // This replaces the listener left on a recycled row.
        holder.itemView.setOnClickListener(new HistoryItemClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, R.layout.history_layout_item, parent, false);

        return new HistoryViewHolder(view);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView versionView;
        public final TextView englishView;
        public final TextView geezView;
        public DetailedHistory historyItem;
        public TextView dateView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            versionView = itemView.findViewById(R.id.version);
            dateView = itemView.findViewById(R.id.date);
            englishView = itemView.findViewById(R.id.eng);
            geezView = itemView.findViewById(R.id.geez);

            geezView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
            // The Geez title and the version name use the cached font; the date and the reference
            // keep the layout's font.
            versionView.setTypeface(FontCache.loadTypeface(itemView.getContext(), "vg.ttf"));
        }
    }

}
