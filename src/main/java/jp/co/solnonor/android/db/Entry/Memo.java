package jp.co.solnonor.android.db.Entry;

public class Memo extends Generic {

    public static final String TABLE_NAME = "MEMO";

    public static final String ID = "ID";

    public static final String TIME = "TIME";

    public static final String CONTENT = "CONTENT";

    public static final String[] COLS = new String[]{"_id", ID, TIME, CONTENT};

    /**
     * IF NOT EXISTS lets this run again without error when MEMO already exists. The columns are
     * ID, TIME and CONTENT, with no title.
     */
    public static final String CREATE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %1$s (%2$s " +
            "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, %3$s DATE NOT NULL, %4$s TEXT NOT NULL)", TABLE_NAME, ID, TIME, CONTENT);


    /**
     * Instantiates a new Memo.
     */
    public Memo() {

    }

    /**
     * Instantiates a new Memo.
     *
     * @param id      the id
     * @param time    the time
     * @param content the content
     */
    public Memo(long id, String time, String content) {
        super(id, time, content);
    }

    @Override
    public ItemType getType() {
        return ItemType.MEMO;
    }
}
