/*
 * Implements java.net.CookieStore with an in-memory map mirrored in a private preferences file.
 * The constructor loads every stored entry that decodes and has not expired. add and remove change
 * the map and the file together under one key built from domain, path and name, so both methods
 * must build that key the same way. Values are Base64 text of a serialized SerializableHttpCookie,
 * and getCookies drops cookies that expire while the store is alive.
 */
package jp.co.solnonor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, so cookies outlive the process. Each cookie is stored
 * as a serialized SerializableHttpCookie under its domain, path and name.
 */
public class DaiwaCookieStore implements CookieStore {
    private static final String PREFS_NAME = "daiwa_cookie_store";

    private final SharedPreferences mPrefs;
    /**
     * A LinkedHashMap keeps insertion order, so lists come back in the order cookies were first
     * stored.
     */
    private final Map<String, HttpCookie> mCookies = new LinkedHashMap<>();

    public DaiwaCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            // String.valueOf turns any stored value into text; a value that does not decode gives
            // null and is not loaded.
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null && !cookie.hasExpired()) {
                mCookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // A cookie without a domain takes the request host, so get can match it later.
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        // For example, domain example.com, path / and name SID give the key example.com/|SID; a
        // later cookie with the same key replaces it.
        String key = cookie.getDomain() + cookie.getPath() + "|" + cookie.getName();
        // A cookie that arrives already expired, such as one with Max-Age 0, deletes the stored
        // cookie with that key instead.
        if (cookie.hasExpired()) {
            mCookies.remove(key);
            mPrefs.edit().remove(key).apply();
        } else {
            mCookies.put(key, cookie);
            mPrefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        // An empty or missing path counts as /, which a cookie with path / matches.
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        for (HttpCookie cookie : getCookies()) {
            // Matches the exact host or, through HttpCookie.domainMatches, a domain that covers
            // it; the path test is a plain prefix check.
            boolean domainMatches = cookie.getDomain().equalsIgnoreCase(host) || HttpCookie.domainMatches(cookie.getDomain(), host);
            if (domainMatches && path.startsWith(cookie.getPath())) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        // Iterates over a copy because remove changes mCookies during the loop; calling the
        // synchronized remove here works because the lock is reentrant.
        for (HttpCookie cookie : new ArrayList<>(mCookies.values())) {
            if (cookie.hasExpired()) {
                remove(null, cookie);
            } else {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (HttpCookie cookie : mCookies.values()) {
            // Always uses the http scheme; several cookies on one domain and path yield one URI.
            URI uri = URI.create("http://" + cookie.getDomain() + cookie.getPath());
            if (!result.contains(uri)) {
                result.add(uri);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = cookie.getDomain() + cookie.getPath() + "|" + cookie.getName();
        mPrefs.edit().remove(key).apply();
        return mCookies.remove(key) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        // Reports whether anything was held in memory before clearing.
        boolean hadCookies = !mCookies.isEmpty();
        mCookies.clear();
        mPrefs.edit().clear().apply();
        return hadCookies;
    }

    private static String encode(HttpCookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableHttpCookie(cookie));
            out.close();
            // NO_WRAP keeps the text on one line, and decode must read it with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.e("Cookie could not be stored: " + e.getMessage());
            return null;
        }
    }

    private static HttpCookie decode(String value) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return ((SerializableHttpCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Logger.e("Cookie could not be read: " + e.getMessage());
            return null;
        }
    }
}
