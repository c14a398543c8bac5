/*
 * Forwards to android.util.Log with the given tag: d at debug, log at info, warn at warning level.
 */
package com.player.util;

import android.util.Log;

public final class DebugLog {

    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
