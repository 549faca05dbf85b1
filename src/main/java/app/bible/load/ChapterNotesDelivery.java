package app.bible.load;

import java.util.List;

/**
 * Hands the given verses to showNotes with true, on whatever thread runs this.
 */
public final class ChapterNotesDelivery implements Runnable {
  public final List verses;
  public final ChapterNotesFragment fragment;

  public ChapterNotesDelivery(ChapterNotesFragment fragment, List verses) {

    this.fragment = fragment;
    this.verses = verses;
  }

  @Override
  final public void run () {
    fragment.showNotes(verses, true);
  }
}
