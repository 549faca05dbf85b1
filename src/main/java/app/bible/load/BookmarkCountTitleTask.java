/*
 * Sets the bookmarks toolbar title, and the stored toolbarTitle, to a count of verses and books,
 * or to an empty string when there is no adapter or it holds no items.
 */
package app.bible.load;

public final class BookmarkCountTitleTask implements Runnable {
  public final BookmarksFragment fragment;

  public BookmarkCountTitleTask(BookmarksFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  final public void run () {
    String bookTitle;
    // The null check runs first, so getItemCount is never called on a missing adapter.
    if (fragment.adapter == null || fragment.adapter.getItemCount () == 0) {
      fragment.toolbar.setTitle ("");
      fragment.toolbarTitle = "";
    } else {
      // For example, bookmarkCount 12 and 3 bookmarks give "Found 12 Verses in 3 Books".
      bookTitle = fragment.toolbarTitle = "Found " + fragment.bookmarkCount + " Verses in " + fragment.bookmarks.size  () + " Books";
      fragment.toolbar.setTitle(bookTitle);
    }
  }
}
