/*
 * Thin wrappers over android.util.Log at info, debug and error level; String.valueOf turns a null
 * tag or message into the text "null".
 */
package com.lanlevan.f4cam2017.libs;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logError(String tag, Throwable e) {
        Log.e(String.valueOf(tag), String.valueOf(e.getMessage()), e);
    }
}
