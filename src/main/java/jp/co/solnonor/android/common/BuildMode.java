/*
 * Static methods that each return one fixed address string; the first three also log it at debug
 * level on every call.
 */
package jp.co.solnonor.android.common;

import android.util.Log;

//ビルド設定クラス
public class BuildMode {
    /**
     * Returns a bare host with no scheme; Config prepends PROTOCOL_PREFIX and calls this during
     * its own class initialization, so the log line appears then.
     */
    public static String droomWebviewUrl() {
        Log.d("BuildMode", "www.rental-portal.example");
        return "www.rental-portal.example";
    }

    public static String myDroomBaseWebviewUrl() {
        Log.d("BuildMode", "https://tenant.rental-portal.example/users/");
        return "https://tenant.rental-portal.example/users/";
    }

    public static String webNyuKyoWebURL() {
        Log.d("BuildMode", "https://tenant.rental-portal.example/web-app/user/login?device_type=2");
        return "https://tenant.rental-portal.example/web-app/user/login?device_type=2";
    }

    public static String licenseAPIURL() {
        return "https://tenant.rental-portal.example/web-app/api/";
    }

    public static String myDroomAPIURL() {
        return "https://tenant.rental-portal.example/users/api/";
    }

    public static String registerURL() {
        return  "https://tenant.rental-portal.example/users/temp-member/registration1";
    }
}
