/*
 * Holds a reader and a writer SQLiteDatabase handle for one database. The constructor and getters
 * are package-private.
 */
package jp.co.solnonor.android.db;

import android.database.sqlite.SQLiteDatabase;

public class DBPair {
    private final SQLiteDatabase dbRead;
    private final SQLiteDatabase dbWrite;

    DBPair(SQLiteDatabase dbRead, SQLiteDatabase dbWriter) {
        this.dbRead = dbRead;
        this.dbWrite = dbWriter;
    }

    SQLiteDatabase getReader() {
        return dbRead;
    }

    SQLiteDatabase getWriter() {
        return dbWrite;
    }
}
