/*
 * Sets the two header text views of the content fragment; title goes into subtitleView and
 * subtitle into titleView. When withSubtitle is set, it also builds a verse-range label from the
 * first and last visible items. It posts that label to the main handler, and TextViewUpdater
 * applies it 10 ms later.
 */
package app.bible.load;

import android.text.SpannableString;
import android.text.Spanned;

import app.bible.model.BookInfo;
import app.bible.model.Verse;
import app.bible.util.MainThreadReleaser;
import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

public final class SubtitleUpdater implements Runnable {
  public final ContentFragment host;
  public final String title, subtitle;
  public final boolean withSubtitle;

  public SubtitleUpdater(ContentFragment host, String title, boolean withSubtitle, String subtitle) {

    this.host = host;
    this.title = title;
    this.withSubtitle = withSubtitle;
    this.subtitle = subtitle;
  }

  @Override
  final public void run () {
    host.setFontSpanText (host.subtitleView, title);
    if (withSubtitle) {
      host.setFontSpanText (host.titleView, subtitle);
      if (host.state == null) {host.state = host.getOrCreateState();}
      int first = host.layoutManager.findFirstVisibleItemPosition ();
      int lastVisibleItem = host.layoutManager.findLastVisibleItemPosition ();
      // A position of -1 means nothing is laid out, so no range is built.
      if (first != -1 && lastVisibleItem != -1 ) {
        BookInfo book = host.state.getBook ();
        if (book != null) {
          int chap = host.state.chapterId;
          // A book with a single chapter shows just its short title. For example, short title X at
          // chapter 3 gives "X 3".
          String bookName = book.chapterCount < 2 ? book.titleShort : book.titleShort + " " + chap;
          MainActivity activity = (MainActivity) host.getActivity ();
          if ((activity != null ? activity.getSupportActionBar () : null) != null) {
            if (first < 0 || lastVisibleItem < 0) {return;}
            Verse firstVerse = host.adapter.getVerse (first);
            Verse lastVerse = host.adapter.getVerse (lastVisibleItem);
            if (firstVerse != null && lastVerse != null) {
              int start = firstVerse.verseNum;
              int end = lastVerse.verseNum;
              // Verse numbers below 1 are shown as 1.
              if (start < 1) {start = 1;}
              if (end < 1) {end = 1;}
              String verseRange = bookName + ":" + start;
              // The same chapter gives "X 3:4-9", and another chapter of the same book gives "X
              // 3:4-4:2". Another book appends the first two letters of its short title, then its
              // chapter and verse.
              if (firstVerse.bookId == lastVerse.bookId && firstVerse.chapterId == lastVerse.chapterId) {verseRange += "-" + end;} else {
                if (firstVerse.bookId == lastVerse.bookId) {verseRange += "-" + lastVerse.chapterId + ":" + end;} else {
                  verseRange += " - " + BibleApp.instance.getBook (lastVerse.bookId).titleShort.substring (0, 2) + " " + lastVerse.chapterId + ":" + end;
                }
              }
              // The label starts with two no-break spaces, and the vg.ttf typeface span covers the
              // whole text.
              SpannableString subtext = new SpannableString ("\u00A0\u00A0" + verseRange);
              subtext.setSpan (new TypefaceSpan (BibleApp.instance, "vg.ttf"), 0, subtext.length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              Runnable updateTextTask = new TextViewUpdater (host, subtext);
              MainThreadReleaser.mainHandler.postDelayed (updateTextTask, 10);
            }
          }
        }
      }
    }
  }
}
