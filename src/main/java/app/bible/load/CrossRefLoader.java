/*
 * Loads cross references for each verse in the fragment's crossReferences list and hands the
 * resulting Passage list to ReferenceListApplier on the main handler. For each source verse it
 * looks up CrossReferences rows by an encoded verse id and decodes each row's start and end ids
 * into a VerseRange carrying the row's rank. Only passages that gained ranges are kept. For
 * translation indexes 1 and 2, each range's start verse is then moved to the nearest verse that
 * exists in that translation's verses table.
 */
package app.bible.load;

import android.database.Cursor;

import com.fenrelix.Bible.BibleApp;

import app.bible.db.BibleDbHelper;
import app.bible.db.VerseDatabase;
import app.bible.model.Passage;
import app.bible.model.VerseRange;
import app.bible.model.VerseStub;
import app.bible.util.MainThreadReleaser;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public final class CrossRefLoader implements Runnable
{
    public final CrossReferenceFragment fragment;

    public CrossRefLoader(CrossReferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        CrossReferenceFragment m = this.fragment;
        List<VerseStub> crossReferences = m.crossReferences;
        List<Passage> books = new ArrayList<>();

        if (crossReferences != null && crossReferences.size() != 0)
        {
            String sql = null;
            final int versionIndexNc = BibleApp.translationIndex;
            // needRange is true only for translation indexes 1 and 2; sql stays null otherwise and
            // is used only under needRange.
            boolean needRange = versionIndexNc == 1 || versionIndexNc == 2;

            if (needRange)
            {
                String tableName = VerseDatabase.getVersesTableFor(versionIndexNc);

                sql = "SELECT MAX(verseNum) FROM " + tableName +
                        " WHERE bookId=? AND chapterId=? AND (verseNum<=?) limit 1";
            }

            final int count = crossReferences.size();
            String tableName = "CrossReferences";
            try
            {
                SQLiteDatabase db = null;
                BibleDbHelper sdh = BibleDbHelper.getInstance(382);

                try
                {
                    db = sdh.getWritableDatabase("");
                }
                catch (SQLiteException ignored)
                {
                }


                String vidStr;
                int vid;

                for (int i = 0; i < count; i++)
                {
                    VerseStub verseStub = crossReferences.get(i);

                    int bookId = verseStub.bookId;
                    int chapterId = verseStub.chapterId;
                    int verseNum = verseStub.verseNum;
                    Passage passages = new Passage(bookId, chapterId, verseNum);

                    // verse ids are encoded as book * 1000000 + chapter * 1000 + verse
                    vid = 1000 * 1000 * bookId + 1000 * chapterId + verseNum;
                    vidStr = Integer.toString(vid);

                    // Rows come back ordered by rank, then svid, both descending, and ranges are
                    // added in that order.
                    Cursor cur = db.rawQuery("SELECT _id,vid,svid,evid,rank FROM " +
                            tableName + " WHERE vid" + "=" + vidStr +
                            " ORDER BY rank DESC, svid DESC", null);

                    if (cur != null && cur.getCount() > 0)
                    {
                        cur.moveToFirst();

                        while (!cur.isAfterLast())
                        {
                            VerseRange vm = null;

                            // Columns 2, 3 and 4 are svid, evid and rank; a row with svid 0
                            // produces no range.
                            int id1 = cur.getInt(2);
                            int id2 = cur.getInt(3);
                            int rank = cur.getInt(4);
                            if (id1 != 0)
                            {
                                // svid 43003016 decodes to verse 16, then bookChapter 43003,
                                // chapter 3 and book 43.
                                int verseId1 = id1 % 1000;
                                int bookChapter = id1 / 1000;
                                int chapterId1 = bookChapter % 1000;
                                int bookId1 = bookChapter / 1000;
                                int verseId2;
                                int chapterId2;
                                // evid supplies only the end chapter and verse, and the range
                                // keeps the start book. An evid of 0 or less makes a one-verse
                                // range at the start.
                                if (id2 > 0)
                                {
                                    verseId2 = id2 % 1000;
                                    chapterId2 = id2 / 1000 % 1000;
                                }
                                else
                                {
                                    verseId2 = verseId1;
                                    chapterId2 = chapterId1;
                                }
                                vm = new VerseRange(bookId1, chapterId1, verseId1, chapterId2, verseId2);
                                // The row's rank is carried in the range's bibleId field.
                                vm.bibleId = rank;
                            }

                            if (vm != null)
                            {
                                if (passages.verses == null)
                                    passages.verses = new ArrayList<>();
                                passages.verses.add(vm);
                            }

                            cur.moveToNext();
                        }
                    }

                    if (cur != null)
                        cur.close();

                    // Only passages with at least one range are added to the result and
                    // range-adjusted.
                    if (passages.getVerseCount() > 0)
                    {
                        books.add(passages);
                        if (needRange)
                        {
                            for (int j = 0; j < passages.getVerseCount(); j++)
                            {
                                VerseRange vm = passages.verses.get(j);
                                /*
                                use the nearest existing verse at or before the start verse
                                 */
                                try
                                {
                                    // Binds book, chapter and start verse to the MAX(verseNum)
                                    // query. Start verse 12 in a chapter whose verses at or below
                                    // 12 top out at 11 becomes 11, and a failure here skips only
                                    // this range.
                                    Cursor cur1 = db.rawQuery(sql, new String[]{"" + vm.bookId, "" + vm.chapterId, "" + vm.startVerse});
                                    if (cur1 != null && cur1.moveToFirst())
                                    {
                                        int maxVerse = cur1.getInt(0);
                                        // A maxVerse of 0 leaves the start verse unchanged; the
                                        // end verse is not adjusted here.
                                        if (maxVerse > 0 && vm.startVerse != maxVerse)
                                        {
                                            vm.startVerse = maxVerse;
                                        }
                                    }
                                    if (cur1 != null)
                                        cur1.close();
                                }
                                catch (Exception ignored)
                                {
                                }
                            }

                        }
                    }
                }

            }
            catch (Exception e)
            {
            }
        }

        // Posted even when crossReferences was null or empty, or an exception stopped the loop, so
        // the fragment receives whatever passages were gathered, possibly none.
        Runnable r = new ReferenceListApplier(m, books);
        MainThreadReleaser.mainHandler.postDelayed(r, 0L);
    }
}
