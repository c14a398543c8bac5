/*
 * Application subclass that, on process start, stores itself as the static instance. It then
 * applies the kept language, initialises the SpSdk and PanoPlayer libraries and starts
 * format-event polling, in that order. The static helpers read the package's version, the Android
 * ID and the phone's maker, model and release through that stored instance, so they work only
 * after onCreate has run.
 */
package com.lanlevan.f4cam2017.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.player.panoplayer.PanoPlayer;
import com.lanlevan.sp.SpSdk;

/**
 * The application: sets up the camera SDK, the player and the format-event polling, and tells
 * the app's version and the phone's device values.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, because LanguageManager.applyLanguage and the helpers below
        // reach the application through getInstance.
        instance = this;
        LanguageManager.applyLanguage(this);
        SpSdk.init(this);
        PanoPlayer.init(this);
        FormatEventManager.getInstance().startPolling();
    }

    public static App getInstance() {
        return instance;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Gives "" both when the package lookup failed and when the package has no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 when the lookup failed, so in UpdateChecker any server version code above 0 counts as
        // newer.
        return info == null ? 0 : info.versionCode;
    }

    public static String getIdentifier() {
        String id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMobileDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getMobileSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Looks up this app's own package with no flags; a NameNotFoundException becomes null, and
     * both version getters map that to a default.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
