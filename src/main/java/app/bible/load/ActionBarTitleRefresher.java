package app.bible.load;

public final class ActionBarTitleRefresher implements Runnable {
    public final BookmarkListFragment fragment;
    public ActionBarTitleRefresher(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BookmarkListFragment fragment = this.fragment;
        // toolbar must already exist; bookName is shown as is.
        fragment.toolbar.setTitle(fragment.bookName);
    }
}
