/*
 * Counts matching verses on a worker thread and posts the outcome to the main handler as a
 * SearchResultRunnable. It reads the book range and titles mode from searchParams and the text and
 * match type from searchValues, writes the count into the one-slot resultCount array, and may
 * rewrite searchValues[1] so the follow-up sees the match type that actually found verses.
 */
package app.bible.load;

import androidx.annotation.NonNull;

import app.bible.db.VerseSearch;
import app.bible.util.MainThreadReleaser;

/** @noinspection ALL*/
public final class SearchExecutor implements Runnable {
    public final @NonNull SearchFormFragment owner;
    /**
     * One-element array; the count goes into slot 0 and the same array is handed to
     * SearchResultRunnable.
     */
    public final @NonNull int[] resultCount;
    public final @NonNull int[] searchParams;
    public final @NonNull String[] searchValues;
    public final boolean geez;

    public @Override final void run() {
        SearchFormFragment fragment = this.owner;
        int[] resultCount = this.resultCount;
        int[] searchParams = this.searchParams;
        String[] values = this.searchValues;

        // searchParams layout as filled by SearchFormFragment.performSearch: 0 range index, 1
        // match type index, 2 titles mode, 3 first book id, 4 last book id.
        int startBook = searchParams[3];
        int lastBook = searchParams[4];
        String text = values[0];
        String type = values[1];

        int modeIndex = searchParams[2];
        int result = VerseSearch.countVerses(startBook, lastBook, text, type, modeIndex);
        resultCount[0] = result;

        // Nothing found with all words: retry as an exact phrase
        int firstResult = resultCount[0];
        if (firstResult == 0) {
            String secondValue = values[1];
            String firstType = fragment.matchTypeValues[0];

            // The retry runs only when the first search used matchTypeValues[0], compared without
            // case. For example "all" with 0 hits is counted again as "exact", and searchValues[1]
            // becomes "exact" only if that retry finds verses.
            if (secondValue.equalsIgnoreCase(firstType)) {
                text = values[0];
                String secondType = fragment.matchTypeValues[1];

                firstResult = VerseSearch.countVerses(startBook, lastBook, text, secondType, searchParams[2]);
                resultCount[0] = firstResult;

                if (resultCount[0] > 0) {
                    values[1] = fragment.matchTypeValues[1];
                }
            }
        }

        Runnable nextTask = new SearchResultRunnable(fragment, resultCount, searchParams, values, geez);
        MainThreadReleaser.mainHandler.postDelayed(nextTask, 10L);
    }

    public SearchExecutor(@NonNull SearchFormFragment fragment, @NonNull int[] resultCount, @NonNull int[] searchParams, @NonNull String[] searchValues, boolean geez) {
        super();
        this.owner = fragment;
        this.resultCount = resultCount;
        this.searchParams = searchParams;
        this.searchValues = searchValues;
        this.geez = geez;
    }
}
