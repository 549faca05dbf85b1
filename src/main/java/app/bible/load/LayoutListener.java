/*
 * After the next layout pass of the content list, scrolls so that the stored verse is at the top,
 * saves that verse number and posts a title refresh. The listener removes itself first, so it runs
 * once per registration.
 */
package app.bible.load;

import android.view.ViewTreeObserver;

import app.bible.adapter.VerseAdapter;
import app.bible.model.Verse;
import app.bible.util.MainThreadReleaser;
import app.bible.util.Settings;

/**
 * Scrolls to the current verse once the layout is done.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final ContentFragment  fragment;
  public LayoutListener (ContentFragment chapterFragment) {
    this.fragment = chapterFragment;
  }
  @Override
  public void onGlobalLayout () {
    this.fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    ContentFragment chapterFragment = this.fragment;
    if (chapterFragment.adapter != null) {
        // The target comes from state.verseId. A value of 0 or less leaves startAt at the first
        // item.
        if (chapterFragment.state == null) {chapterFragment.state = chapterFragment.getOrCreateState();}
        int find = chapterFragment.state.verseId;
        int startAt = 0;
        if (find > 0) {
          VerseAdapter verseAdapter = chapterFragment.adapter;
          int size = verseAdapter.verses.size ();
          for (int index = 0; index < size; index++) {
            if (find == verseAdapter.verses.get (index).verseId) {
              startAt = index;
                // Start at a preceding item of types 3 or 4 in the same book
                if (index > 0) { Verse previous = verseAdapter.verses.get(index - 1);
                  // For example, if the target is at index 5 and index 4 is a type 3 item of the
                  // same book, scrolling starts at index 4.
                  if (previous.bookId == verseAdapter.verses.get (index).bookId &&
                      (previous.contentId == 3 || previous.contentId == 4)) {startAt -= 1;}
                } break;
            }
          }
        }
        // The verse number saved belongs to the item actually shown first, which may be the
        // preceding item rather than the target.
        Verse firstVerse = (Verse) chapterFragment.adapter.getItem (startAt);
        if (firstVerse != null) {
          find = chapterFragment.state.verseNum = firstVerse.verseNum;
          Settings.getInstance().putIntSetting ("verseNum", find);
        }
        chapterFragment.layoutManager.scrollToPositionWithOffset (startAt, 0);
        Runnable doPost = new TitleRefreshRunnable (chapterFragment);
        // TitleRefreshRunnable runs 100 ms after the scroll.
        MainThreadReleaser.mainHandler.postDelayed (doPost, 100);
    }
  }
}
