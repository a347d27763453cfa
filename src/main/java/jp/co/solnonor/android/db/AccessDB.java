/*
 * Turns a DefineDB into an open SQLite database: addDB runs every stored CREATE statement when the
 * file is first created and registers the read and write handles under the database name.
 */
package jp.co.solnonor.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Opens each defined database, creating its tables on first use, and keeps its handles by name.
 */
public class AccessDB {
    /**
     * Static, so one map serves every caller; keyed by the DefineDB name.
     */
    public static final HashMap<String, DBPair> databases = new HashMap<>();

    public static void addDB(Context context, final DefineDB define) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, define.getName(), null, define.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String createSql : define.getTables().values()) {
                    db.execSQL(createSql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Asking for the handles opens the file, and that is when onCreate runs; a second addDB
        // with the same name replaces the earlier pair.
        databases.put(define.getName(), new DBPair(helper.getReadableDatabase(), helper.getWritableDatabase()));
    }
}
