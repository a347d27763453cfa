/*
 * Keeps the login state, the auto-login flag and the remembered username and password in shared
 * preferences through SharedPrefUtil, and keeps the login cookies in step through the cookie
 * manager. Creating a session writes the preferences first, then adds the login cookie and hands
 * the session to the native or web side. updateWebSession reads the web cookies back and drops the
 * session when the login_status cookie is missing or not "true". The password is stored only in
 * encrypted form, under an AES key held in the Android key store.
 */
package jp.co.solnonor.android.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class SessionManager {

    /**
     * These strings are the stored preference keys, so renaming one leaves values already saved
     * under the old name unread.
     */
    private static final String SHARED_PREFS_IS_LOGIN = "is_login";
    private static final String SHARED_PREFS_AUTO_LOGIN = "auto_login";
    private static final String SHARED_PREFS_USER_NAME = "username";
    private static final String SHARED_PREFS_PASSWORD = "password";
    private static final String PASSWORD_KEY_ALIAS = "session_password_key";
    /**
     * The transformation must match the block mode and padding the key is generated with below,
     * because a key store key refuses any other mode.
     */
    private static final String PASSWORD_CIPHER = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private Context mContext;
    private SharedPrefUtil mPrefUtil;

    /**
     * Only Activity and Service are refused; any other Context is kept in mContext for the life of
     * this object and is passed to the cookie manager.
     */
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

    /**
     * Reads false when the key is absent, which is also the state deactivateUserSession leaves
     * behind.
     */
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

    /**
     * Yields "" when nothing is stored, because "" splits into one part, and also when decryption
     * fails.
     */
    public String getSavedPassword() {
        return decryptPassword(mPrefUtil.get(SHARED_PREFS_PASSWORD, ""));
    }

    /**
     * The valid-session flag is set in every case, but when credentials are not remembered, any
     * username, password and auto-login flag saved earlier are left as they were.
     */
    private void createUserSession(boolean isRememberLogin, String username, String password) {

        if (username != null && password != null && isRememberLogin &&
                !"".equals(username) && !"".equals(password)) {

            // Save user account only if remember me checkbox is checked
            mPrefUtil.put(SHARED_PREFS_USER_NAME, username);
            // If encryption fails, "" is stored, and getSavedPassword reads that back as "".
            mPrefUtil.put(SHARED_PREFS_PASSWORD, encryptPassword(password));
            setAutoLoginFlag();
        }

        setValidSessionFlag();

        // Runs before the callers below add the login cookie and transfer the session.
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

    /**
     * A null or empty cookie array, a login_status cookie whose value is not "true", or no
     * login_status cookie at all each end the session.
     */
    public void updateWebSession() {

        String[] cookies = DaiwaCookieManager.getInstance().getDaiwaWebCookies();
        if (cookies != null && cookies.length > 0) {
            boolean isCookieChecked = false;
            for (String cookie: cookies) {
                // Example: the cookie ` login_status="true"` trims and splits to [login_status,
                // "true"], and stripQuote then gives the value true. A value that itself contains
                // '=' splits into more than two parts and is skipped.
                String[] cookieKV = cookie.trim().split("=");
                if (cookieKV.length == 2) {

                    String k = Utils.stripQuote(cookieKV[0]);
                    String v = Utils.stripQuote(cookieKV[1]);
                    if ("login_status".equals(k)) {
                        if (!"true".equals(v)) {
                            deactivateUserSession();
                        }

                        isCookieChecked = true;
                        // Only the first login_status cookie is looked at; later ones are ignored.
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

    /**
     * Unlike deactivateUserSession, which clears only the flag and the cookie session, this also
     * forgets the auto-login flag and the saved credentials.
     */
    public void destroyUserSession() {
        deactivateUserSession();

        // Remove stored login preferences
        mPrefUtil.remove(SHARED_PREFS_AUTO_LOGIN);
        mPrefUtil.remove(SHARED_PREFS_USER_NAME);
        mPrefUtil.remove(SHARED_PREFS_PASSWORD);
    }

    /**
     * The saved password is kept encrypted, as "iv:ciphertext" in Base64, under an AES key that
     * stays in the device key store. A value that cannot be decrypted reads as no password.
     */
    private static SecretKey passwordKey() throws GeneralSecurityException, IOException {
        // An AndroidKeyStore instance must be loaded, with a null parameter, before aliases can be
        // queried.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The existing key is reused so that passwords saved earlier can still be decrypted; a
        // fresh key would make them unreadable.
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        return keyGenerator.generateKey();
    }

    private static String encryptPassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // No IV is supplied, so the cipher draws a random one; it is read back with getIV
            // below and stored beside the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps newlines out of the Base64, and ':' is not a Base64 character, so the
            // split in decryptPassword gives exactly two parts.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            return "";
        }
    }

    private static String decryptPassword(String stored) {
        // Any value without exactly one ':' is not a stored ciphertext and reads as no password.
        String[] parts = stored.split(":");
        if (parts.length != 2) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(),
                    new IvParameterSpec(Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
