/*
 * Makes HttpCookie, which is not Serializable, storable through Java serialization. writeObject
 * writes the cookie's fields in a fixed order, and readObject rebuilds them into clientCookie.
 * That is needed because the final transient cookie field stays null after deserialization.
 * getCookie prefers clientCookie, so callers get the wrapped cookie before serialization and the
 * rebuilt copy after.
 */
package jp.co.solnonor.android.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {
    /**
     * Must stay unchanged, or streams stored earlier can no longer be read.
     */
    private static final long serialVersionUID = 6374381323722046732L;
    /**
     * Transient, so it is neither written nor restored. It is null on a deserialized instance.
     */
    private final transient HttpCookie cookie;
    private transient HttpCookie clientCookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public HttpCookie getCookie() {
        // Prefers the restored copy, which is the only one set after deserialization.
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Field order and types must match readObject exactly; changing either breaks streams that
        // were already stored. A restored instance writes its rebuilt copy.
        HttpCookie cookie = getCookie();
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        // writeObject accepts null, so a missing comment, domain or port list comes back as null.
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // HttpCookie's constructor rejects invalid names with IllegalArgumentException, so a bad
        // stored name fails deserialization at this point.
        clientCookie = new HttpCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setCommentURL((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setMaxAge(in.readLong());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setPortlist((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
        clientCookie.setDiscard(in.readBoolean());
    }
}
