/*
 * Joins a Wi-Fi network by name and password through the WifiManager it is given. It turns Wi-Fi
 * on if needed and looks for a saved network with the same quoted SSID. When there is none, it
 * adds a configuration built for the cipher type. It then enables that network with the others
 * disabled.
 */
package com.lanlevan.f4cam2017.ui.cameras.camera_manager;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Connects the phone to a Wi-Fi network by its name and password.
 */
public class WifiAutoConnectManager {
    private final WifiManager wifiManager;

    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /** Adds the network, or reuses the one already added, and switches to it. */
    @SuppressWarnings("deprecation")
    public boolean connect(String ssid, String password, WifiCipherType type) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int networkId = -1;
        // Saved SSIDs are kept in double quotes, so the name is wrapped before comparing; when
        // several match, the last one's id is used.
        for (WifiConfiguration existing : wifiManager.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(existing.SSID)) {
                networkId = existing.networkId;
            }
        }
        // -1 means no saved match; addNetwork also returns -1 when it fails, and the return line
        // turns that into false.
        if (networkId == -1) {
            networkId = wifiManager.addNetwork(createConfiguration(ssid, password, type));
        }
        // Passing true disables the other saved networks so the phone moves to this one; the
        // result is false when no id was obtained or enabling failed.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    @SuppressWarnings("deprecation")
    private static WifiConfiguration createConfiguration(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        // WIFICIPHER_WPA takes the default branch and is set up as WPA-PSK.
        switch (type) {
            case WIFICIPHER_NOPASS:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WEP:
                // In quotes, WEP key 0 is read as an ASCII key rather than hex; it is paired with
                // shared-key authentication.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            default:
                // The quoted pre-shared key is taken as a passphrase.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
        }
        return config;
    }
}
