package jp.co.solnonor.android.util;

import android.content.Context;
import android.util.Log;

/**
 * <pre>
 *     LOG Application
 * </pre>
 */
public final class Logger {

    private static final String TAG = "SolnoNor#";

    /**
     * mTag and mContextName are static, so each new Logger changes the tag for every caller. Only
     * the context's class name is kept, so no Activity is held.
     */
    private static String mTag = "";

    private static String mContextName;

    public static Logger TAG(Context context) {
        return new Logger(context);
    }

    public static Logger TAG(String pTag) {
        return new Logger(pTag);
    }

    public Logger(Context context) {
        mContextName = context.getClass().getSimpleName();
    }

    public Logger(String pTag) {
        mTag = pTag;
    }

    /**
     * Logging is supported
     *
     * @param pMsg
     */
    public static void i(String pMsg) {
        Log.i(getTag(), pMsg);
    }

    public static void e(String pMsg) {
        Log.e(getTag(), pMsg);
    }

    public static void v(String pMsg) {
        Log.v(getTag(), pMsg);
    }

    public static void d(String pMsg) {
        Log.d(getTag(), pMsg);
    }

    private static String getTag() {
        // Once a Context is set, its class name replaces any string tag on every call; TAG("Net")
        // alone logs as "SolnoNor#Net".
        if (mContextName != null) {
            mTag = mContextName;
        }
        return TAG + mTag;
    }

}
