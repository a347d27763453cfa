/*
 * Holds what AccessDB needs to open one database; the table map keeps insertion order, so CREATE
 * statements run in the order they were set, and setting a table name again replaces its
 * statement.
 */
package jp.co.solnonor.android.db;

import java.util.LinkedHashMap;

/**
 * Name, version and table definitions of one database; AccessDB opens it.
 */
public class DefineDB {
    private final String name;
    private final int version;
    private final LinkedHashMap<String, String> tables = new LinkedHashMap<>();

    public DefineDB(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void setTableDefenition(String tableName, String createSql) {
        tables.put(tableName, createSql);
    }

    String getName() {
        return name;
    }

    int getVersion() {
        return version;
    }

    LinkedHashMap<String, String> getTables() {
        return tables;
    }
}
