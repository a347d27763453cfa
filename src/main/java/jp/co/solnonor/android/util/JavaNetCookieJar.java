/*
 * Adapter whose two methods pass straight to okhttp3.JavaNetCookieJar: cookies from a response go
 * into the wrapped handler, and cookies for a request are read back from it.
 */
package jp.co.solnonor.android.util;

import java.net.CookieHandler;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Hands OkHttp's cookies to a java.net CookieHandler through okhttp-urlconnection's jar.
 */
public class JavaNetCookieJar implements CookieJar {
    /**
     * All conversion between OkHttp and java.net cookies happens in this wrapped jar.
     */
    private final okhttp3.JavaNetCookieJar mJar;

    public JavaNetCookieJar(CookieHandler cookieHandler) {
        mJar = new okhttp3.JavaNetCookieJar(cookieHandler);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        mJar.saveFromResponse(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return mJar.loadForRequest(url);
    }
}
