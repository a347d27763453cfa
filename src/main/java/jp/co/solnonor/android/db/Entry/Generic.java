package jp.co.solnonor.android.db.Entry;

/**
 * A saved item: its row id, time and content. Subclasses name their table and type.
 */
public abstract class Generic {

    public enum ItemType {
        MEMO, EQUIPMENT
    }

    protected long id;
    protected String time;
    protected String content;

    public Generic() {
    }

    public Generic(long id, String time, String content) {
        this.id = id;
        this.time = time;
        this.content = content;
    }

    public abstract ItemType getType();
}
