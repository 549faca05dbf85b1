package app.bible.load;

public final class ChapterListRefresher implements Runnable {
    public final NoteBooksFragment fragment;
    public ChapterListRefresher(NoteBooksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NoteBooksFragment fragment = this.fragment;
        int i = NoteBooksFragment.DEFAULT_INDEX;
        fragment.closeAfterDelay();
    }
}
