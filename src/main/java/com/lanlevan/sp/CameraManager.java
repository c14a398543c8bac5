/*
 * Static helpers that map an SSID or a device index to the F4Camera instance and say which device
 * indexes use the Novatek protocol. Others build a command set and cut a firmware version out of a
 * project code.
 */
package com.lanlevan.sp;

import android.text.TextUtils;

import com.lanlevan.sp.hardware.ICamera;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;

import java.util.Locale;

// Filters cameras
class CameraManager {
    public static ICamera isCameraDeviceBySSID(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            // Quote characters are stripped and the text is lower-cased, so a quoted, mixed-case
            // SSID still matches.
            ssid = ssid.replaceAll("\"", "");
            ssid = ssid.toLowerCase(Locale.getDefault());
            ICamera mCamera = null;
            
            if (F4Camera.get().isCameraDeviceBySsid(ssid)) {
                mCamera = F4Camera.get();
            }
      
            return mCamera;
        }
        return null;
    }

    public static ICamera getCameraByIndex(int cameraIndex) {
        ICamera mCamera = F4Camera.get();
        // Returns null unless the index equals F4Camera's own index.
        if (mCamera.getDeviceIndex() == cameraIndex) {
            return F4Camera.get();
        } else {
            return null;
        }
    }
    
    
    
    
    public static boolean usedNovatekProtocol(ICamera camera) {
        // Device indexes 1, 5 and 6 count as Novatek.
        if (camera.getDeviceIndex() == 1
                || camera.getDeviceIndex() == 5
                || camera.getDeviceIndex() == 6) return true;
        return false;
    }
    
    public static CmdsCamera getCameraCmds(ICamera camera) {
        CmdsCamera cmds = null;
        
        cmds = new CmdsCamera();

        return cmds;
    }
    
    public static String getCameraFwVersion(String CamProjectCode) {
        String fwVerion = "";

        // For "ABC_V123", the text after the last underscore is "V123", and dropping its first
        // character gives "123". A code with no underscore gives "".
        if (CamProjectCode.contains("_")) {
            int pos = CamProjectCode.lastIndexOf("_");
            String sub = CamProjectCode.substring(pos + 1, CamProjectCode.length());
            fwVerion = sub.substring(1, sub.length());
        }

        return fwVerion;
    }
}
