package app.bible.db;

import android.database.Cursor;

import com.fenrelix.Bible.BibleApp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Looks up row ids in the verse table of the current translation, opening through the shared
 * BibleDbHelper.
 */
public class VerseDatabase {

    public SQLiteDatabase database;
    public final BibleDbHelper helper;

    public VerseDatabase(int dbVersion) {

        // Zero selects the default version 382.
        if (dbVersion == 0)
            dbVersion = 382;


        this.helper = BibleDbHelper.getInstance(dbVersion);
    }

    /**
     * Returns a verse _id by trying three steps in order: the exact verse, then the largest verse
     * number below it, then any row of the chapter. Returns 0 if none is found.
     */
    public static int findVerseId(VerseDatabase dbAccess, int bookId, int chapterId,
                                  int verseId) {

        String table = getVersesTable();
        final String chapterSql, verseSql = "SELECT _id FROM " + table + " WHERE bookId=" + bookId +
                " AND chapterId=";
        // chapterSql ends in "verseNum=", so any verse number can be appended to it.
        chapterSql = verseSql + chapterId + " AND verseNum=";

        int id = 0;
        Cursor c = null;

        try {
            String sql = chapterSql + verseId + " limit 1 ";
            c = dbAccess.database.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                id = c.getInt(0);
            }

            if (c != null) {
                c.close();
            }

            // If verse ID is missing, then use
            // the largest verse number not above the given one
            if (id <= 0) {

                int verse = 0;
                sql = "SELECT MAX(verseNum) FROM " + table + " WHERE bookId=" + bookId
                        + " AND chapterId=" + chapterId + " AND verseNum<=" + verseId + " limit 1 ";
                c = dbAccess.database.rawQuery(sql, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    verse = c.getInt(0);
                }

                if (c != null) {
                    c.close();
                }

                // MAX over no rows is NULL, which reads as 0, so this step is skipped.
                if (verse > 0) {
                    sql = chapterSql + verse + " limit 1 ";
                    c = dbAccess.database.rawQuery(sql, null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        id = c.getInt(0);
                    }

                    if (c != null) {
                        c.close();
                    }
                }
            }

            // Last resort takes the first row the query returns for the chapter, with no ordering.
            if (id == 0) {

                sql = "SELECT _id FROM " + table + " WHERE bookId=" + bookId + " AND chapterId=" + chapterId;
                c = dbAccess.database.rawQuery(sql + " limit 1 ", null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    id = c.getInt(0);
                }

                if (c != null) {
                    c.close();
                }
            }

        } catch (Exception e) {
        }

        // On a query error, whatever id was found before it is returned, possibly 0.
        return id;
    }

    /**
     * Returns the first row id of the chapter, with ids bound as parameters. Returns 0 when absent
     * or on error.
     */
    public static int findChapterId(VerseDatabase dbAccess, int bookId, int chapterId) {
        int id = 0;

        String bd = Integer.toString(bookId), cd = Integer.toString(chapterId);
        String[] params = {bd, cd};

        String table = getVersesTable();

        Cursor c;
        try {
            String query = "SELECT _id FROM " + table + " WHERE bookId=? AND chapterId=? limit 1 ";
            c = dbAccess.database.rawQuery(query, params);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                id = c.getInt(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ignored) {
        }

        return id;
    }

    /**
     * Stores the History row count in historyCount and the newest entry's _id in historyId. Either
     * stays 0 if the table is empty or its query fails.
     */
    public static void loadHistoryStats(VerseDatabase dbAccess) {

        int history = 0, count = 0;
        Cursor c = null;

        try {
            String sql = "SELECT count(*) FROM History";
            c = dbAccess.database.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                count = c.getInt(0);
            }

            if (c != null) {
                c.close();
            }

            if (count > 0) {

                sql = "SELECT _id FROM History ORDER BY date DESC limit 1";
                c = dbAccess.database.rawQuery(sql, null);

                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    history = c.getInt(0);
                }

                if (c != null) {
                    c.close();
                }
            }

        } catch (Exception ignored) {
        }

        BibleApp.historyId = history;
        BibleApp.historyCount = count;
    }

    /**
     * Returns 1 if the database cannot be opened. A verseNum below 1 asks for the chapter's first
     * row. History stats are refreshed as a side effect.
     */
    public static int lookupVerse(int bookId, int chapterId, int verseNum) {

        int verseId = 1;

        try {
            VerseDatabase dbAccess = new VerseDatabase(382);
            if (dbAccess.open()) {

                loadHistoryStats(dbAccess);

                if (verseNum < 1) {
                    /**
                     * Get verse for the chapter ID
                     */
                    verseId = findChapterId(dbAccess, bookId, chapterId);

                } else {
                    /**
                     * Find the verse ID
                     */
                    verseId = findVerseId(dbAccess, bookId, chapterId, verseNum);
                }
            }
        } catch (Exception ignored) {
        }

        return verseId;
    }

    /**
     * Returns the last verse row id of the current translation's table. Indexes other than 1–3
     * share one value.
     */
    public static int getLastVerseId() {

        int lastVerseId;
        switch (BibleApp.translationIndex) {
            case 1:
                lastVerseId = 34500;
                break;
            case 2:
                lastVerseId = 33844;
                break;
            case 3:
                lastVerseId = 33985;
                break;
            default:
                lastVerseId = 35017;
                break;
        }

        return lastVerseId;
    }

    /**
     * Returns false and leaves database null if it cannot be opened. The empty password makes the
     * helper use its default for versions from 375.
     */
    public boolean open() {

        try {
            this.database = this.helper.getWritableDatabase("");
            return true;
        } catch (SQLiteException ex) {
            this.database = null;
            return false;
        }
    }

    public static String getVersesTable() {
        return getVersesTableFor(BibleApp.translationIndex);
    }

    /**
     * Only indexes 2–5 pick another table; every other index uses VersesAMH.
     */
    public static String getVersesTableFor(int index) {

        String table = "VersesAMH";

        switch (index) {
            case 2:
                table = "VersesTIG";
                break;
            case 5:
                table = "VersesASV";
                break;
            case 4:
                table = "VersesKJV";
                break;
            case 3:
                table = "VersesGEZ";
                break;
        }

        return table;
    }
}
