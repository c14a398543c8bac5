/*
 * Static helpers: whether an active network is connected, and a dp-to-pixel conversion.
 */
package com.lanlevan.module.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DTUtils {

    private DTUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which is reported as false.
        return info != null && info.isConnected();
    }

    public static float toPixels(Context context, int dp) {
        // 12 dp at density 2.0 gives 24.0 px, with no rounding.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
