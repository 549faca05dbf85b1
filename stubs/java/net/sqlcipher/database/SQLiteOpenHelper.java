/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper (stubs/, see README): the
 * members the project's helper calls or overrides. That helper opens, copies and versions its file
 * itself through the stand-in SQLiteDatabase, so the hooks here do nothing.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    public SQLiteOpenHelper(Context context, String name,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
    }

    public abstract SQLiteDatabase getWritableDatabase(String password);

    public abstract SQLiteDatabase getReadableDatabase(String password);

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized void close() {
    }
}
