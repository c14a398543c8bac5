/*
 * Reports whether the app holds groups of permissions, checking each one with
 * checkCallingOrSelfPermission on the App context. The storage check also needs mounted external
 * storage.
 */
package com.lanlevan.f4cam2017.application;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

public class PermissionChecker {

    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
            Manifest.permission.INTERNET
    };

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };

    public static final String[] LOG_PERMISSIONS = {
            Manifest.permission.READ_LOGS
    };

    public static boolean hasNetworkPermissions() {
        return hasAllPermissions(APP_PERMISSIONS);
    }

    public static boolean hasStoragePermissions() {
        String sdcardState = Environment.getExternalStorageState();
        // The mount check runs first, so when no storage is mounted the permissions are not
        // queried and the result is false.
        return sdcardState.equals(Environment.MEDIA_MOUNTED) && hasAllPermissions(STORAGE_PERMISSIONS);
    }

    public static boolean hasLogPermissions() {
        return hasAllPermissions(LOG_PERMISSIONS);
    }

    /**
     * @return true if every given permission is granted
     */
    private static boolean hasAllPermissions(final String[] perms) {
        // Starts as true, so an empty array reports all granted. The first missing permission sets
        // it to false and stops the loop: for APP_PERMISSIONS with only INTERNET denied, the
        // result is false after six checks.
        boolean permissionLack = true;

        for (String permission : perms) {
            if (App.getInstance().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionLack = false;
                break;
            } else {
                permissionLack = true;
            }
        }
        return permissionLack;
    }

}
