/*
 * Describes one camera model as a lazily created singleton. It recognises SSIDs that start with
 * "f4-" and reports the F4 upload index, so getPlayImageDevice yields DEVICE_NORMAL. It also
 * supplies an RTSP preview URL and a player XML template whose slots ICamera's builders fill.
 */
package com.lanlevan.sp.hardware.camera;

import com.lanlevan.sp.hardware.CameraEntry;
import com.lanlevan.sp.hardware.ICamera;
import com.lanlevan.sp.socket.SocketManager;

public class F4Camera extends ICamera {

    private static F4Camera instance;

    /**
     * The first call creates the instance under a lock on the class; every later call returns that
     * same object.
     */
    public static F4Camera get() {
        if (null == instance) {
            synchronized (F4Camera.class) {
                if (null == instance) {
                    instance = new F4Camera();
                }
            }
        }

        return instance;
    }

    @Override
    protected String[] getSSIDArray() {
        // Compared case-insensitively by isCameraDeviceBySsid, so an SSID starting with F4- also
        // matches.
        return new String[]{"f4-"};
    }

    @Override
    public CameraEntry getName() {
        return CameraEntry.DETU_F4;
    }

    @Override
    public String getDisplayName() {
        return "DETU F4";
    }

    @Override
    public int getDeviceIndex() {
        return ICamera.UPLOAD_INDEX_F4;
    }

    @Override
    public String getProtocolAddress() {
        return "192.168.1.254";
    }

    @Override
    public String getPreviewUrl() {
        // The camera's own address, or the one the camera.address setting gives.
        return "rtsp://" + SocketManager.getPathCamera() + "/XXX.mov";
    }



    /**
     * The slots, in order, are the preview url (always empty from ICamera's builders), the image
     * type, the source URL and the integer device code.
     */
    public static final String playXMLConfig = "" +
            "<DetuVr>" +
            "<settings " +
            "init='pano1' " +
            "initmode='default' " +
            "enablevr='false' " +
            "title='' " +
            "/>" +
            "<scenes>" +
            "<scene " +
            "name='pano1' " +
            "title='' " +
            "thumburl=''>" +
            "<preview url='%s' type='CUBESTRIP' />" +
            "<image type='%s' url='%s' device='%d' a='0.00' b='0.00' c='0.00'/>" +
            "<view hlookat='180' vlookat='90' fov='106' defovmax='95' vrfov='95' vrz='0.5' righteye='0.1' gyroEnable='false' viewmode='flat' />" +
            "</scene>" +
            "</scenes>" +
            "</DetuVr>";

    @Override
    public String getPlayerXmlConfigContent() {
        return playXMLConfig;
    }

}
