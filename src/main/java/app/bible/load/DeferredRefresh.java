package app.bible.load;

/**
 * Posted after NotesClearer, so scheduleLoad runs on the main handler.
 */
public final class DeferredRefresh implements Runnable
{
    public final BookmarksFragment3 fragment;

    public DeferredRefresh(BookmarksFragment3 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        BookmarksFragment3 b3f = this.fragment;

        b3f.scheduleLoad();
    }
}
