/*
 * Base Runnable for database writes. The constructor looks up the named entry in
 * AccessDB.databases and keeps its writer handle and a callback.
 */
package jp.co.solnonor.android.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class WriterTask implements Runnable {
    public SQLiteDatabase db;
    public Runnable callback;
    public WriterTask(String databaseName, Runnable callback) {
        db = AccessDB.databases.get(databaseName).getWriter();
        this.callback = callback;
    }
}
