/*
 * Stores a loaded reference list on a CrossReferenceFragment and picks the next step from whether
 * the list holds anything.
 */
package app.bible.load;

import com.fenrelix.Bible.BibleApp;

import java.util.List;

/**
 * Takes a list of references and applies them to the CrossReferenceFragment.
 */
public final class ReferenceListApplier implements Runnable {
    public final CrossReferenceFragment host;
    public final List references;

    public ReferenceListApplier(CrossReferenceFragment fragment, List list) {
        this.host = fragment;
        this.references = list;
    }

    @Override
    public final void run() {
        CrossReferenceFragment frag = host;
        frag.passages = references;
        // A null or empty list counts as not cached, so it shows an error and schedules the
        // fragment to close.
        frag.cached = references != null && references.size() > 0;
        if (frag.cached) {
            frag.adapter.clear();
            frag.loadInBackground();
        } else {
            BibleApp.showMessage(frag.getActivity(), "ERROR Accessing Reference List");
            frag.scheduleClose();
        }
    }
}
