package app.bible.load;

public final class ActionBarTitleRefresher implements Runnable {
    public final NoteBooksFragment fragment;
    public ActionBarTitleRefresher(NoteBooksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NoteBooksFragment fragment = this.fragment;
        // toolbar must already exist; toolbarTitle is shown as is.
        fragment.toolbar.setTitle(fragment.toolbarTitle);
    }
}
