/*
 * Thin wrapper over the single private SharedPreferences file named by DICTIONARY. Every call
 * looks up the preferences afresh from the held context, so the instances that getInstance creates
 * hold no state except that context and all read and write the same file. Writes use apply, and
 * reads return the given default when the key is missing.
 */
package jp.co.solnonor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {

    /**
     * The framework hands back the same SharedPreferences object for a given name within a
     * process, so every instance sees the others' writes at once.
     */
    private final static String DICTIONARY = "solnonor_shared_prefs";
    private Context mContext;

    private SharedPrefUtil(Context context) {
        mContext = context;
    }

    public static SharedPrefUtil getInstance(Context context) {
        return new SharedPrefUtil(context);
    }

    public void put(String key, boolean val) {
        SharedPreferences prefs = mContext.getSharedPreferences(DICTIONARY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        // apply updates the in-memory copy at once and writes to disk in the background, without
        // reporting a result.
        editor.apply();
    }

    public void put(String key, String val) {
        SharedPreferences prefs = mContext.getSharedPreferences(DICTIONARY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public void put(String key, int val) {
        SharedPreferences prefs = mContext.getSharedPreferences(DICTIONARY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public boolean get(String key, boolean defaultValue) {

        SharedPreferences prefs = mContext.getSharedPreferences(DICTIONARY, Context.MODE_PRIVATE);
        // The contains check returns the caller's default for a missing key; a key stored under a
        // different type still makes getBoolean throw ClassCastException.
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public String get(String key, String defaultValue) {

        SharedPreferences prefs = mContext.getSharedPreferences(DICTIONARY, Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }
    public int get(String key, int defaultValue) {

        SharedPreferences prefs = mContext.getSharedPreferences(DICTIONARY, Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Removing a key makes later get calls return their default again.
     */
    public void remove(String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(DICTIONARY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }
}
