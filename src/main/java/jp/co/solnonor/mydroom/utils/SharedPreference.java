/*
 * Wraps one private SharedPreferences file as a static singleton for string key-value storage.
 * getInstance must run with a Context before any instance method, because saveData, getData and
 * removeData use the static preferences without null checks. removeAllData wipes the file but
 * restores selected keys. clearSharedPreferences wipes everything and drops the cached context and
 * preferences, so the next getInstance reopens them. Every write uses commit and blocks until it
 * is stored.
 */
package jp.co.solnonor.mydroom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreference {
    private static Context mContext = null;
    private static SharedPreferences mSharedPreferences = null;
    private static SharedPreferences.Editor mEditor = null;

    private static SharedPreference mInstance = new SharedPreference();

    private SharedPreference() {
    }

    public static synchronized SharedPreference getInstance(Context context) {
        // The first context is kept and later ones are ignored until clearSharedPreferences resets
        // it.
        if (mContext == null) {
            mContext = context;
        }

        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("briswell_com_my_droom_shared_preference_key", Context.MODE_PRIVATE);
        }

        return mInstance;
    }

    public static void clearSharedPreferences() {
        // remove all data in shared preference key
        if (mSharedPreferences != null) {
            mEditor = mSharedPreferences.edit();
            mEditor.clear();
            mEditor.commit();
        }

        // reset shared preference key
        mSharedPreferences = null;
        mContext = null;
    }

    public void removeAllData() {
        if (mSharedPreferences != null) {

            // These values are read before clear wipes them. Any absent key reads as null.
            String fingerprintKey = getData("briswell_com_my_droom_shared_preference_fingerprint_key");
            String accountDataS = getData("briswell_com_my_droom_shared_preference_account");
            String setCookies = getData("briswell_com_my_droom_shared_preference_set_cookies");
            String logout = getData("briswell_com_my_droom_shared_preference_logout_native");
            String accountToAutoLogin = getData("account_to_auto_login");
            // remove all data in shared preference key
            mEditor = mSharedPreferences.edit();
            mEditor.clear();
            mEditor.commit();

            // A key that was absent comes back as null, and putString with null removes the key,
            // so absent keys stay absent.
            saveData("briswell_com_my_droom_shared_preference_logout_native", logout);
            saveData("account_to_auto_login", accountToAutoLogin);
            saveData("briswell_com_my_droom_shared_preference_fingerprint_key", fingerprintKey);
            // The account string is restored only when it splits into exactly two parts. "a,b" is
            // kept, while "a", "a,b,c" and "a," are dropped, since split discards a trailing empty
            // part.
            if (accountDataS !=null && accountDataS.split(",").length == 2) {
                saveData("briswell_com_my_droom_shared_preference_account", accountDataS);
            }

            // keep only the first SCREEN_NAME cookie
            if (setCookies != null && setCookies.contains("SCREEN_NAME")) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> cookies = new Gson().fromJson(setCookies, type);
                List<String> cookiesAfterFilter = new ArrayList<String>();
                for (String cookie : cookies) {
                    if (cookie.contains("SCREEN_NAME")) {
                        cookiesAfterFilter.add(cookie);
                        break;
                    }
                }
                saveData("briswell_com_my_droom_shared_preference_set_cookies", new Gson().toJson(cookiesAfterFilter));
            }
        }
    }

    public void saveData(String key, String value) {
        // Each call opens a new editor and commits at once.
        mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public String getData(String key) {
        // Returns null when the key is missing.
        return mSharedPreferences.getString(key, null);
    }

    public void removeData(String key) {
        mEditor = mSharedPreferences.edit();
        mEditor.remove(key);
        mEditor.commit();
    }
}
