/*
 * Opens the app's single SQLCipher database. The bundled asset is copied over the file whenever
 * the file is missing, cannot be opened with the chosen password, or holds an older version. State
 * lives in a process-wide instance and the static sharedDatabase, dbVersion and ready fields. Each
 * open path replaces sharedDatabase only after a successful open and closes the previous
 * connection. The initializing flag rejects re-entrant opens and a close during opening, and
 * versions are tracked through the database's own stored version rather than onUpgrade.
 */
package app.bible.db;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fenrelix.Bible.BibleApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class BibleDbHelper extends SQLiteOpenHelper {

    @SuppressLint("StaticFieldLeak")
    public static BibleDbHelper instance = null;
    /**
     * The connection shared by every caller. The open methods return it directly while it is open,
     * and close() closes it and sets it to null.
     */
    public static SQLiteDatabase sharedDatabase;
    /**
     * The version the helper expects. It is set by the constructor, forced to 382 by
     * openAndUpgrade and reset to 0 by close(). It also decides the password rule in
     * getWritableDatabase.
     */
    public static int dbVersion = 0;
    public static boolean ready = false;
    public boolean initializing = false;

    public BibleDbHelper(Context context, int databaseVersion) {
        super(context, "TigrignaBible.db", null, databaseVersion);
        dbVersion = databaseVersion;
        ready = true;
    }

    /**
     * Copies the bundled asset over the database file in 4 KB chunks. Returns false when an
     * IOException stops the copy.
     */
    public static boolean copyFromAssets() {

        Application app = BibleApp.instance;
        File dbFile = app.getDatabasePath("TigrignaBible.db");
        // Creates the databases directory on first use, since FileOutputStream cannot create the
        // file without its parent directory.
        dbFile.getParentFile().mkdirs();

        try (InputStream input = app.getAssets().open("databases/TigrignaBible.sqlite");
             OutputStream output = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) > 0)
                output.write(buffer, 0, length);

            output.flush();

        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Creates the helper on the first call. If a helper already exists with a different expected
     * version, it calls openAndUpgrade, which sets dbVersion to 382 and reopens the file, and the
     * same instance is returned. A matching version returns the instance untouched.
     */
    public static synchronized BibleDbHelper getInstance(int databaseVersion) {

        if (instance == null || (databaseVersion != dbVersion)) {

            if (instance != null) {
                instance.openAndUpgrade();

            } else {
                instance = new BibleDbHelper(BibleApp.instance, databaseVersion);
            }
        }
        return instance;
    }

    /**
     * Copies the asset first when the file is missing or cannot be opened with this password. With
     * recopy, an openable file is replaced too. Throws SQLiteException if the copy fails or still
     * cannot be opened.
     */
    public final SQLiteDatabase openOrCopy(String password, boolean recopy) {

        boolean exists = BibleApp.instance.getDatabasePath("TigrignaBible.db").exists();
        // openFile returns null instead of throwing, so a wrong password or a corrupt file falls
        // into the copy branch below.
        SQLiteDatabase tempDb = exists ? this.openFile(password) : null;

        if (tempDb != null) {

            if (recopy) {
                tempDb.close();
                // With recopy, a file that opened fine is still overwritten, which is used when
                // its stored version is too old. The handle is closed before the copy replaces the
                // file.
                tempDb = copyFromAssets() ? openFile(password) : null;
            }
        } else {
            /**
             *  If file don't exist or cant be opened because invalid format,
             *  bad or empty password
             *  Lets replace it with the default bundled version
             */
            tempDb = copyFromAssets() ? this.openFile(password) : null;
        }

        // Fails as an open does, so getReadableDatabase can fall back to a read-only open.
        if (tempDb == null)
            throw new SQLiteException("Can't open TigrignaBible.db");
        return tempDb;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase(String password) {

        if (sharedDatabase != null && sharedDatabase.isOpen() && !sharedDatabase.isReadOnly())
            return sharedDatabase; // The database is already opened for business

        if (initializing)
            throw new IllegalStateException("getWritableDatabase called recursively");

        /**
         * Versions below 375 are opened with an empty password
         */
        if (dbVersion < 375) {
            password = "";

        } else {
            /**
             * Fall back to the default password
             */
            if (password.isEmpty())
                password = BibleApp.getDefaultVerse(dbVersion);
        }

        boolean success = false;
        SQLiteDatabase db = null;

        try {
            initializing = true;

            db = this.openOrCopy(password, false);
            int version = db.getVersion();
            Log.v("BIBLE", "OLD DB VERSION = " + version + " mDbVersion=" + dbVersion);

            // A stored version of 0 skips the recopy and is only stamped below. For example,
            // stored 375 with dbVersion 382 recopies the asset and stamps 382.
            if (version != 0 && version < dbVersion) {
                /**
                 *  Older database: close it and copy the bundled one from Assets
                 */
                db.close();
                db = openOrCopy(password, true); // Overwrite old database with
                // one from Assets
                db.setVersion(dbVersion);
                version = db.getVersion();
            }

            // Stored version differs from the expected one
            if (version != dbVersion) {
                try {
                    // A failing setVersion is ignored, so the database is still returned, with its
                    // old version stamp.
                    db.setVersion(dbVersion);

                } catch (SQLiteException ex) {
                }

                Log.v("BIBLE", "SET NEW DB VERSION = " + db.getVersion());
            }

            onOpen(db);
            success = true;
            return db;

        } finally {
            initializing = false;
            // Only a fully opened database replaces sharedDatabase. On failure the half-opened
            // handle is closed and the exception reaches the caller.
            if (success) {
                if (sharedDatabase != null) {
                    try {
                        sharedDatabase.close();
                    } catch (Exception ignored) {
                    }
                }
                sharedDatabase = db;
            } else {
                if (db != null)
                    db.close();
            }
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase(String password) {

        if (sharedDatabase != null && sharedDatabase.isOpen())
            return sharedDatabase; // The database is already opened for business

        if (initializing)
            throw new IllegalStateException("getReadableDatabase called recursively");

        // Tries the writable path first, and only an SQLiteException falls back to a read-only
        // open. The fallback uses the password exactly as passed, without the empty or default
        // substitution that getWritableDatabase applies.
        try {
            return getWritableDatabase(password);

        } catch (SQLiteException e) {
        }

        SQLiteDatabase db = null;
        try {
            initializing = true;
            String path = BibleApp.getInstance(null)
                    .getApplicationContext().getDatabasePath("TigrignaBible.db").getPath();

            db = SQLiteDatabase.openDatabase(path, password, null, SQLiteDatabase.OPEN_READONLY);
            // A read-only file cannot be restamped, so a version mismatch throws. The finally
            // block then closes the handle, because it never became sharedDatabase.
            if (db.getVersion() != dbVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version " +
                        db.getVersion() + " to " + dbVersion + ": " + path);
            }

            onOpen(db);
            sharedDatabase = db;
            return db;

        } finally {
            initializing = false;
            if (db != null && db != sharedDatabase)
                db.close();
        }
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Creates no schema; the tables come from the copied asset.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reopens with the expected version forced to 382 and that version's default password,
     * recopying the asset when the stored version is lower. sharedDatabase is then swapped in the
     * same way as in getWritableDatabase.
     */
    public synchronized SQLiteDatabase openAndUpgrade() {

        String password = BibleApp.getDefaultVerse(dbVersion = 382);
        boolean success = false;
        SQLiteDatabase db = null;

        try {

            db = this.openOrCopy(password, false);
            int version = dbVersion;
            if (db != null) {
                version = db.getVersion();
            }

            Log.v("BIBLE", "INIT RECREATE DB VERSION = " + version);

            if (version < dbVersion) {
                if (db != null) {
                    db.close();
                }
                // Overwrite old database with one from Assets
                db = openOrCopy(password, true);
                db.setVersion(dbVersion);
            }

            onOpen(db);
            success = true;
            return db;

        } finally {
            initializing = false;
            if (success) {
                if (sharedDatabase != null) {
                    try {
                        sharedDatabase.close();
                    } catch (Exception ignored) {
                    }
                }
                sharedDatabase = db;
            } else {
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * Opens read-write with the given password and returns null on SQLiteException, for example
     * for a wrong password or a file that is not a database.
     */
    public final SQLiteDatabase openFile(String password) {

        Application app = BibleApp.instance;
        String path = app.getDatabasePath("TigrignaBible.db").getPath();
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(path, password, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException ignored) {
        }

        return db;
    }

    /**
     * Resets the singleton, so the next getInstance builds a new helper and the expected version
     * starts from 0. Throws if called while an open is in progress.
     */
    @Override
    public synchronized void close() {
        if (initializing)
            throw new IllegalStateException("Closed during initialization");

        if (sharedDatabase != null && sharedDatabase.isOpen()) {
            sharedDatabase.close();
            sharedDatabase = null;
        }

        dbVersion = 0;
        initializing = false;
        instance = null;
    }
}
