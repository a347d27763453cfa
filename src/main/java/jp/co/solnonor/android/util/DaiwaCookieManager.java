/*
 * Singleton that copies cookies between an app-supplied DaiwaCookieStore and the WebView
 * CookieManager, scoped to Config.URL_WEB_ROOT. setCookieStore has to be called first: until then,
 * every method that touches the store does nothing or returns a default. transferNativeSession and
 * transferWebSession both delegate to transferSession. Native to web sets every store cookie on
 * the web side, first clearing the web cookies when a context is given. Web to native clears the
 * store and keeps only three cookie names. A login_status cookie in the store serves as the login
 * flag.
 */
package jp.co.solnonor.android.util;

import android.content.Context;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.net.URI;

import jp.co.solnonor.android.common.Config;

/**
 * <pre>
 *     This class affects cookie synchronization between the native cookie store and {@link android.webkit.WebView}
 * </pre>
 */
public class DaiwaCookieManager {
    private static final String TAG = "Daiwa::CookieManager";
    /**
     * Created when the class loads, so CookieManager.getInstance runs at that moment.
     */
    private static final DaiwaCookieManager mInstance = new DaiwaCookieManager();

    // Native and Web cookies
    private DaiwaCookieStore mNativeCookieStore;
    private CookieManager mWebkitCookies;

    private DaiwaCookieManager() {
        mWebkitCookies = CookieManager.getInstance();
    }

    /**
     * Singleton
     *
     * @return
     */
    public static DaiwaCookieManager getInstance() {
        return mInstance;
    }

    /**
     * Set in-memory cookieStore
     *
     * @param store
     * @return
     */
    public DaiwaCookieManager setCookieStore(DaiwaCookieStore store) {
        // A null store is rejected, so the later null checks only cover the case where no store
        // was ever set.
        if (store == null) {
            throw new IllegalArgumentException("DaiwaCookieStore is required");
        }
        // Replaces any earlier store and returns this so calls can be chained.
        mNativeCookieStore = store;
        return this;
    }

    /**
     * Add custom login flag cookie
     */
    public DaiwaCookieManager addLoginCookie() {
        if (mNativeCookieStore != null) {
            URI burl = URI.create(Config.URL_WEB_ROOT);
            HttpCookie flag = new HttpCookie("login_status", "true");
            flag.setDomain(Config.DAIWA_DOMAIN);
            flag.setPath("/");
            // The flag is added only when no cookie named login_status exists yet. An existing
            // login_status=false stays as it is.
            if (getNativeCookie("login_status") == null) {
                mNativeCookieStore.add(burl, flag);
            }
        }
        return this;
    }

    /**
     * Check if there is an existing session login
     *
     * @return
     */
    @Deprecated
    public boolean hasValidSession() {
        HttpCookie loginFlag = getNativeCookie("login_status");
        if (loginFlag != null) {
            // Any casing of "true" counts: "TRUE" returns true, while "1" returns false.
            return loginFlag.getValue().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Kill login session
     *
     * @param context
     */
    public DaiwaCookieManager killLoginSession(Context context) {
        // Web cookies are cleared even when no native store is set.
        removeAllWebCookies(context);
        if (mNativeCookieStore != null) {
            mNativeCookieStore.removeAll();
        }
        return this;
    }

    /********
     * SYNCHRONIZE COOKIES BETWEEN WEBJS AND NATIVE
     **********/
    public DaiwaCookieManager transferSession(Context context, boolean webTransfer) {
        if (mNativeCookieStore == null || mWebkitCookies == null) return this;

        if (webTransfer) {
            // If the store is empty, nothing changes and the existing web cookies are kept.
            if (mNativeCookieStore.getCookies().size() > 0) {
                if (context != null) {
                    // With a null context, the old web cookies stay and the store's cookies are
                    // set over them.
                    removeAllWebCookies(context);
                }
                for (HttpCookie cookie : mNativeCookieStore.getCookies()) {
                    // Each cookie is set as a "name=value; domain=...; path=..." string under
                    // URL_WEB_ROOT.
                    mWebkitCookies.setCookie(Config.URL_WEB_ROOT, getCookieString(cookie));
                }
            }
        } else {
            // A null result means no web cookies, and in that case the native store is left
            // untouched.
            final String[] cookies = getDaiwaWebCookies();
            if (cookies != null && cookies.length > 0) {
                // The store is emptied before the import, so native cookies outside the three
                // names are lost. For example, web "a=1; login_status=true" leaves only
                // login_status in the store.
                mNativeCookieStore.removeAll();
                for (String cookie : cookies) {
                    // Only pairs that split into exactly two parts are kept.
                    // "SESSION_DEFAULT=ab=c" gives three parts and is dropped. "k=" gives one
                    // part, because split removes trailing empty strings, and is dropped too.
                    String[] data = cookie.trim().split("=");
                    if (data.length == 2) {
                        String key = Utils.stripQuote(data[0]);
                        String val = Utils.stripQuote(data[1]);
                        if (key.equals("COOKIE[firstCheck]") || key.equals("SESSION_DEFAULT") || key.equals("login_status")) {
                            HttpCookie ck = new HttpCookie(key, val);
                            // The web cookie string holds only name=value, so domain and path are
                            // set to fixed values here.
                            ck.setDomain(Config.DAIWA_DOMAIN);
                            ck.setPath("/");
                            URI burl = URI.create(Config.URL_WEB_ROOT);
                            mNativeCookieStore.add(burl, ck);
                        }
                    }
                }
            }
        }
        return this;
    }

    public DaiwaCookieManager transferNativeSession(Context context) {
        transferSession(context, true);
        return this;
    }

    public DaiwaCookieManager transferWebSession(Context context) {
        transferSession(context, false);
        return this;
    }

    /**
     * @param context
     */
    private void removeAllWebCookies(final Context context) {
        try {
            if (mWebkitCookies != null) {
                // removeAllCookies runs asynchronously. A null callback means no notice when it
                // finishes. Exceptions are printed and then swallowed.
                mWebkitCookies.removeAllCookies(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createCookieSyncManager(Context context) {
    }

    /**
     * Helper to get the cookies of the webkit cookieStore
     *
     * @return String[]
     */
    public String[] getDaiwaWebCookies() {
        // hasCookies checks for any cookie at all, and getCookie then reads only those for
        // URL_WEB_ROOT. An empty string is treated the same as none.
        if (mWebkitCookies != null && mWebkitCookies.hasCookies()) {
            String cookies = mWebkitCookies.getCookie(Config.URL_WEB_ROOT);
            if (cookies != null && !"".equals(cookies)) {
                // Parts keep their leading spaces after the split, which transferSession trims
                // off.
                return cookies.split(";");
            }
        }
        return null;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Cloning is refused so that only the one instance exists.
        throw new CloneNotSupportedException("No cloning is supported");
    }

    /**
     * Linear scan that returns the first cookie whose name matches exactly, including case.
     * Returns null when nothing matches or no store is set.
     */
    private HttpCookie getNativeCookie(final String name) {
        if (mNativeCookieStore != null) {
            for (HttpCookie cookie : mNativeCookieStore.getCookies()) {
                if (cookie.getName().equals(name)) {
                    return cookie;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    private String getCookieValue(String key) {
        HttpCookie cookie = getNativeCookie(key);
        if (cookie != null) {
            return cookie.getValue();
        }
        return "";
    }

    private String getCookieString(HttpCookie cookie) {
        // For example, login_status=true with path "/" becomes "login_status=true;
        // domain=<domain>; path=/".
        return cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath();
    }

}
