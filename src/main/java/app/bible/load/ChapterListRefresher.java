package app.bible.load;

public final class ChapterListRefresher implements Runnable {
    public final BookmarkListFragment fragment;
    public ChapterListRefresher(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BookmarkListFragment fragment = this.fragment;
        int i = BookmarkListFragment.DEFAULT_INDEX;
        fragment.refreshAfterDelay();
    }
}
