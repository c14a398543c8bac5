/*
 * Keeps calibration tags per key in a private SharedPreferences store. init must run once before
 * saveTag or loadTag, and only tags with exactly ten underscore-separated fields are stored or
 * returned.
 */
package com.player.calibration;

import android.content.Context;
import android.content.SharedPreferences;

class CalibrationCache {
    private static SharedPreferences prefs;

    private static boolean initialized = false;

    public synchronized static void init(Context context) {
        if (!initialized) {
            prefs = context.getSharedPreferences("calibration_cache", Context.MODE_PRIVATE);
            initialized = true;
        }
    }

    /**
     * split drops trailing empty strings, so "a_b_" counts two fields, not three.
     */
    private static boolean isValidTag(String tag) {
        if (tag != null) {
            String[] vs = tag.split("_");
            return vs != null && vs.length == 10;
        }

        return false;
    }

    /**
     * 保存标定结果
     */
    public static boolean saveTag(String key, String tag) {
        if (key == null || tag == null || !isValidTag(tag)) {
            return false;
        }

        synchronized (CalibrationCache.class) {
            prefs.edit().putString(key, tag).commit();
            return true;
        }
    }

    public static String loadTag(String key) {
        String tag =  prefs.getString(key, null);

        // 格式不对的缓存直接丢弃
        if (tag == null || !isValidTag(tag)) {
            // commit writes synchronously, so the malformed entry is gone before the method
            // returns.
            prefs.edit().remove(key).commit();
            tag = null;
        }

        return tag;
    }
}
