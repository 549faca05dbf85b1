/*
 * Tracks the reading position as the content list scrolls. If an action mode is open, it is closed
 * instead of handling the scroll. When scrolling stops, the first visible verse becomes the
 * current verse, chapter and book in the fragment's ReadingViewModel. Then either the settings are
 * saved, or the list is cleared and reloaded around a new position. While dragging, the navigation
 * buttons are hidden if the showNextPrevious flag is set, and the title is refreshed after every
 * change of scroll state.
 */
package app.bible.load;

import androidx.recyclerview.widget.RecyclerView;

import app.ReadingViewModel;
import app.bible.model.BookInfo;
import app.bible.model.Verse;
import app.bible.util.Settings;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

public class PageScrollListener extends RecyclerView.OnScrollListener {
  public final ContentFragment  fragment;
  public final MainActivity activity;
  public PageScrollListener (ContentFragment chapterFragment, MainActivity activity) {
    this.fragment = chapterFragment;
    this.activity = activity;
  }
  @Override
  public void onScrollStateChanged (RecyclerView view, int scrollState) {
    MainActivity host = this.activity;
    if (host.actionMode != null) {host.closeActionMode();} else {
    switch (scrollState) {
      case RecyclerView.SCROLL_STATE_IDLE:
        if (Settings.getInstance ().getFlag ("showNextPrevious")) {
          this.activity.setNavButtonsVisible (true);
        }
        int first = this.fragment.layoutManager.findFirstVisibleItemPosition();
        ContentFragment chapterFragment = this.fragment;
        int lastVisibleItem = chapterFragment.layoutManager.findLastVisibleItemPosition();
        if (chapterFragment.adapter != null && chapterFragment.adapter.getItemCount () != 0) {
        // last is the item count, so last - 1 is the index of the final loaded item.
        int last = this.fragment.adapter.getItemCount();
        Verse firstVerse = (Verse) chapterFragment.adapter.getItem (first);
        Verse lastVerse = (Verse) chapterFragment.adapter.getItem (lastVisibleItem);
        if (firstVerse != null && lastVerse != null) {
          if (chapterFragment.state == null) {chapterFragment.state = chapterFragment.getOrCreateState();}
          ReadingViewModel state = chapterFragment.state;
          state.verseId = firstVerse.verseId;
          state.chapterId = firstVerse.chapterId;
          if (state.book == null || firstVerse.bookId != state.getBookId ()) {
            ReadingViewModel bookState = chapterFragment.state;
            int bk = firstVerse.bookId;
            BookInfo current = bookState.book;
            // The book is looked up only when it is missing or differs from the book of the first
            // visible verse.
            if (current == null || current.id != bk) {bookState.book = BibleApp.instance.getBook (bk);}
          }
          ReadingViewModel verseState = chapterFragment.state;
          verseState.verseNum = firstVerse.verseNum;
          int start = 0;
          // Reload when the first verse of the chapter or the last loaded verse has been reached
          if (first != 0 || firstVerse.verseId <= 1) {
            if (lastVisibleItem == last - 1 && lastVerse.verseId < verseState.maxVerseId) {verseState.verseId = lastVerse.verseId;start = 1;}
          } else {start = 1;}
          verseState.historyMode = 2;
          if (start != 0) {
            // firstLoad is set and the adapter cleared before the reload runs.
            verseState.firstLoad = true;chapterFragment.adapter.clearVerses();chapterFragment.reloadContentInBackground();
          } else {verseState.saveSettings();}
        } }
        break;
      case RecyclerView.SCROLL_STATE_DRAGGING:
        if (Settings.getInstance ().getFlag ("showNextPrevious")) {
          this.activity.setNavButtonsVisible (false);
        }
        break;
    }
    }
    this.fragment.refreshTitle();
  }
}
