/*
 * Keeps boolean flags in the private app_config preferences file, reached through the application
 * instance; the mask flag reads false until it is set.
 */
package com.lanlevan.f4cam2017.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across runs.
 */
public final class AppConfig {
    private static final String PREFS_NAME = "app_config";
    private static final String KEY_MASK_SHOWN = "mask_shown";

    private AppConfig() {
    }

    public static boolean isMaskShown() {
        return prefs().getBoolean(KEY_MASK_SHOWN, false);
    }

    public static void setMaskShown(boolean shown) {
        // apply writes in the background, but isMaskShown sees the new value at once.
        prefs().edit().putBoolean(KEY_MASK_SHOWN, shown).apply();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
