package app.bible.load;

public final class TitleRefreshRunnable implements Runnable {

    public TitleRefreshRunnable(ContentFragment target) { fragment = target; }
    public final ContentFragment fragment;

    @Override
    public final void run() {
        // refreshTitle dereferences layoutManager, so this must run only after onViewCreated has set it.
        fragment.refreshTitle();
    }
}
