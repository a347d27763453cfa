package jp.co.solnonor.android.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

public class SessionManager {

    private static final String SHARED_PREFS_IS_LOGIN = "is_login";
    private static final String SHARED_PREFS_AUTO_LOGIN = "auto_login";
    private static final String SHARED_PREFS_USER_NAME = "username";
    private static final String SHARED_PREFS_PASSWORD = "password";

    private Context mContext;
    private SharedPrefUtil mPrefUtil;

    public static SessionManager createWithContext(Context context) {

        if (context instanceof Activity || context instanceof Service) {
            throw new IllegalArgumentException("Application context is required.");

        } else {
            return new SessionManager(context);
        }
    }

    private SessionManager(Context context) {
        mContext = context;
        mPrefUtil = SharedPrefUtil.getInstance(context);
    }

    public boolean hasValidSession() {
        return mPrefUtil.get(SHARED_PREFS_IS_LOGIN, false);
    }

    public void setValidSessionFlag() {
        mPrefUtil.put(SHARED_PREFS_IS_LOGIN, true);
    }

    public boolean isAutoLogin() {
        return mPrefUtil.get(SHARED_PREFS_AUTO_LOGIN, false);
    }

    public void setAutoLoginFlag() {
        mPrefUtil.put(SHARED_PREFS_AUTO_LOGIN, true);
    }

    public String getSaveUsername() {
        return mPrefUtil.get(SHARED_PREFS_USER_NAME, "");
    }

    public String getSavedPassword() {
        return mPrefUtil.get(SHARED_PREFS_PASSWORD, "");
    }

    private void createUserSession(boolean isRememberLogin, String username, String password) {

        if (username != null && password != null && isRememberLogin &&
                !"".equals(username) && !"".equals(password)) {

            // Save user account only if remember me checkbox is checked
            mPrefUtil.put(SHARED_PREFS_USER_NAME, username);
            mPrefUtil.put(SHARED_PREFS_PASSWORD, password);
            setAutoLoginFlag();
        }

        setValidSessionFlag();

        DaiwaCookieManager.createCookieSyncManager(mContext);
    }

    public void createNativeUserSession(boolean isRememberLogin, String username, String password) {
        createUserSession(isRememberLogin, username, password);
        DaiwaCookieManager.getInstance()
                .addLoginCookie()
                .transferNativeSession(mContext);
    }

    public void createWebUserSession(boolean isRememberLogin, String username, String password) {
        createUserSession(isRememberLogin, username, password);
        DaiwaCookieManager.getInstance()
                .addLoginCookie()
                .transferWebSession(mContext);
    }

    public void updateWebSession() {

        String[] cookies = DaiwaCookieManager.getInstance().getDaiwaWebCookies();
        if (cookies != null && cookies.length > 0) {
            boolean isCookieChecked = false;
            for (String cookie: cookies) {
                String[] cookieKV = cookie.trim().split("=");
                if (cookieKV.length == 2) {

                    String k = Utils.stripQuote(cookieKV[0]);
                    String v = Utils.stripQuote(cookieKV[1]);
                    if ("login_status".equals(k)) {
                        if (!"true".equals(v)) {
                            deactivateUserSession();
                        }

                        isCookieChecked = true;
                        break;
                    }
                }
            }

            if (!isCookieChecked) {
                deactivateUserSession();
            }

        } else {
            deactivateUserSession();
        }
    }

    public void deactivateUserSession() {
        // Clear the login flag
        mPrefUtil.remove(SHARED_PREFS_IS_LOGIN);
        // Kill the login session
        DaiwaCookieManager.getInstance().killLoginSession(mContext);
    }

    public void destroyUserSession() {
        deactivateUserSession();

        // Remove stored login preferences
        mPrefUtil.remove(SHARED_PREFS_AUTO_LOGIN);
        mPrefUtil.remove(SHARED_PREFS_USER_NAME);
        mPrefUtil.remove(SHARED_PREFS_PASSWORD);
    }
}
