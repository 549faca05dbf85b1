package app.bible.load;

/**
 * Posted after NotesClearer, so closeAfterDelay runs on the main handler.
 */
public final class ChapterNotesClearedTask implements Runnable
{
    public final ChapterNotesFragment fragment;

    public ChapterNotesClearedTask(ChapterNotesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        ChapterNotesFragment b3f = this.fragment;

        b3f.closeAfterDelay();
    }
}
