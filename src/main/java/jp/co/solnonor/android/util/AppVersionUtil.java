package jp.co.solnonor.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtil {

    /**
     * The versionName of the installed package, or "" if it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
