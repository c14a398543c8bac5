package com.lanlevan.f4cam2017.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.sp.hardware.ICamera;

/**
 * The phone's network: the Wi-Fi it is on and whether that is a camera's.
 */
public class NetControl {
    private final Context context;

    public NetControl(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The current Wi-Fi's name without quotes, or "" when there is none. */
    public String getSsid() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    /** True when the phone is on the given camera's Wi-Fi. */
    public boolean isConnectedTo(ICamera camera) {
        return isWifiConnected() && camera.isCameraDeviceBySsid(getSsid());
    }

    public boolean isNetConnected() {
        return DTUtils.isNetworkAvailable(context);
    }

    public boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
