/*
 * A static wrapper over android.util.Log that drops info and error messages while logging is
 * switched off. The one-argument overloads use a tag that can be changed.
 */
package com.lanlevan.sp;

import android.util.Log;

public class LogUtil {
    /**
     * Logging starts on, with "NovatekSdk" as the default tag.
     */
    private static boolean debug = true;
    private static String tag = "NovatekSdk";

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }

    public static void i(String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void e(String msg) {
        if (debug) Log.e(tag, msg);
    }

    public static void setLogable(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void setTag(String tag) {
        LogUtil.tag = tag;
    }
}
