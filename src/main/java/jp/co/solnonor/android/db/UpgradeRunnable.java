/*
 * Base for upgrade steps run as Runnables. setDB supplies the database handle kept in the public
 * db field.
 */
package jp.co.solnonor.android.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class UpgradeRunnable implements Runnable {
    public SQLiteDatabase db;
    public void setDB(SQLiteDatabase db) {
        this.db = db;
    }
}
