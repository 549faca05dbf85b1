/*
 * Click handler for a chapter-note row that passes the annotation on the holder to the
 * ChapterNotesAdapter's current ChapterListener.
 */
package app.bible.adapter;

import android.view.View;

import app.callback.ChapterListener;

public final class ChapterNoteClickListener implements View.OnClickListener {
    public final ChapterNotesAdapter adapter;
    public final ChapterNotesAdapter.ChapterNoteViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Passes the holder's passage as is; without a listener the click is ignored.
        ChapterListener listener = this.adapter.listener;
        if (listener != null) {
            // The note is read from the holder at click time, so a recycled row reports the note
            // bound to it most recently.
            listener.onNoteSelected(this.holder.note);
        }
    }

    public ChapterNoteClickListener(ChapterNotesAdapter adapter, ChapterNotesAdapter.ChapterNoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
