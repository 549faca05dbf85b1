/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException (stubs/, see README): thrown by
 * the stand-in SQLiteDatabase where android.database.sqlite fails to open a file.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException(String error) {
        super(error);
    }
}
