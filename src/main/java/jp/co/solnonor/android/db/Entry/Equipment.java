/*
 * Equipment entry: a Generic subclass that adds an optional title. It also carries the EQUIPMENT
 * table name, column-name constants and the CREATE TABLE statement for that table. getType tags
 * each instance as ItemType.EQUIPMENT.
 */
package jp.co.solnonor.android.db.Entry;

public class Equipment extends Generic {

    public static final String TABLE_NAME = "EQUIPMENT";

    public static final String ID = "ID";

    public static final String TIME = "TIME";

    public static final String CONTENT = "CONTENT";

    public static final String TITLE = "TITLE";

    public static final String[] COLS = new String[]{"_id", ID, TIME, CONTENT};

    /**
     * Positional arguments %1$ to %5$ map in order to TABLE_NAME, ID, TIME, CONTENT and TITLE.
     * TITLE is the only nullable column.
     */
    public static final String CREATE_TABLE = String.format("CREATE TABLE %1$s (%2$s " +
            "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, %3$s DATE NOT NULL, %4$s TEXT NOT NULL, %5$s TEXT NULL)",
            TABLE_NAME, ID, TIME, CONTENT, TITLE);

    private String title;

    /**
     * Instantiates a new Equipment.
     */
    public Equipment() {

    }

    /**
     * Instantiates a new Equipment.
     *
     * @param id      the id
     * @param time    the time
     * @param content the content
     */
    public Equipment(long id, String time, String content) {
        // This constructor leaves title null.
        super(id, time, content);
    }

    public Equipment(long id, String time, String title, String content) {
        super(id, time, content);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns ItemType.EQUIPMENT, which separates these entries from other Generic subclasses such
     * as Memo.
     */
    @Override
    public ItemType getType() {
        return ItemType.EQUIPMENT;
    }
}
