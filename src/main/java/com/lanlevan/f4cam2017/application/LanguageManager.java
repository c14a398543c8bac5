package com.lanlevan.f4cam2017.application;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lanlevan.f4cam2017.R;

import java.util.Locale;

/**
 * The app's language: chosen in the settings, kept, applied app-wide and announced with the
 * BROAD_ACTION_LANGUAGE_REFRESH broadcast so open screens relabel.
 */
public final class LanguageManager {
    private static final String PREFS_NAME = "language";
    private static final String KEY_LANGUAGE = "language";
    /** The choices, in the order of R.array.setting_languages; "" follows the phone. */
    public static final String[] LANGUAGES = {"", "en", "zh"};

    private LanguageManager() {
    }

    /** The index of the chosen language in LANGUAGES. */
    public static int getLanguageIndex() {
        String language = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, "");
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i;
            }
        }
        return 0;
    }

    public static String getLanguageName() {
        return App.getInstance().getResources().getStringArray(R.array.setting_languages)[getLanguageIndex()];
    }

    /** Keeps the choice, applies it and tells the open screens. */
    public static void setLanguage(Context context, int index) {
        App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, LANGUAGES[index]).apply();
        applyLanguage(App.getInstance());
        if (context != App.getInstance()) {
            applyLanguage(context);
        }
        App.getInstance().sendBroadcast(new Intent(context.getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH)));
    }

    /** Sets the kept language on the context's resources. */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context) {
        String language = LANGUAGES[getLanguageIndex()];
        Locale locale = language.isEmpty() ? Locale.getDefault() : new Locale(language);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
