/*
 * Describes a Wi-Fi camera model and turns its settings into player XML. Subclasses supply SSID
 * prefixes, a preview URL, an upload index and an XML template. isCameraDeviceBySsid tests an SSID
 * against the prefixes, and getPlayImageDevice maps the upload index to a device code. Each XML
 * builder fills the template with four values in order: an empty preview slot, the image type, a
 * source URL and the device code.
 */
package com.lanlevan.sp.hardware;

import android.text.TextUtils;

import java.util.Locale;

public abstract class ICamera {
    /**
     * Codes written into the template's device slot; getPlayImageDevice returns only
     * DEVICE_SPHERE800, DEVICE_SPHEREDETUTWINS or DEVICE_NORMAL.
     */
    private static final int DEVICE_SPHERE800 = 1;
    private static final int DEVICE_SPHEREDETUTWINS = 2002;
    private static final int DEVICE_SPHERETHETAS = 2003;
    private static final int DEVICE_SPHEREINSTA360 = 2004;
    private static final int DEVICE_TWOSPHERE = 2000;
    private static final int DEVICE_TWIN360_A = 3001;
    private static final int DEVICE_NORMAL = 0;
    public static final String TAG = ICamera.class.getSimpleName();

    /**
     * Values a subclass returns from getDeviceIndex; getPlayImageDevice branches on them.
     */
    public static final int UPLOAD_INDEX_SPHERE800 = 1;
    public static final int UPLOAD_INDEX_THETA = 2;
    public static final int UPLOAD_INDEX_KODAK360 = 3;
    public static final int UPLOAD_INDEX_INSTA360 = 4;
    public static final int UPLOAD_INDEX_SPHERE_S = 5;
    public static final int UPLOAD_INDEX_TWIN_N = 6;
    public static final int UPLOAD_INDEX_THETA_S = 7;
    public static final int UPLOAD_INDEX_TWIN_A = 8;
    public static final int UPLOAD_INDEX_F4 = 9;



    /**
     * 获取预览的地址。
     */
    public abstract String getPreviewUrl();

    /**
     * 获取访问设备的地址。
     */
    public abstract String getProtocolAddress();

    public abstract int getDeviceIndex();

    /**
     * 如果SSID以数组中的任何一个字段开头，则认为是此相机设备。
     */
    protected abstract String[] getSSIDArray();

    /**
     * 判断Ssid是否匹配此相机设备。
     */
    public boolean isCameraDeviceBySsid(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            // Quotes are stripped and both sides are lowercased with the default locale, so the
            // match is a case-insensitive prefix test: "F4-01" with its quotes becomes f4-01 and
            // matches the prefix f4-.
            ssid = ssid.replaceAll("\"", "").toLowerCase(Locale.getDefault());
            String[] ssidArray = this.getSSIDArray();
            // A null array or a null entry throws NullPointerException here.
            for (String sd : ssidArray) {
                if (ssid.startsWith(sd.toLowerCase(Locale.getDefault()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * SPHERE800 and SPHERE_S give DEVICE_SPHERE800, TWIN_N and TWIN_A give DEVICE_SPHEREDETUTWINS,
     * and every other index, THETA and F4 included, falls to DEVICE_NORMAL.
     */
    public int getPlayImageDevice() {

        if((getDeviceIndex()==UPLOAD_INDEX_SPHERE800)||(getDeviceIndex()==UPLOAD_INDEX_SPHERE_S)){
            return DEVICE_SPHERE800;
        }else if((getDeviceIndex()==UPLOAD_INDEX_THETA)){
            return DEVICE_NORMAL;
        }else if((getDeviceIndex()==UPLOAD_INDEX_TWIN_N)){
            return DEVICE_SPHEREDETUTWINS;
        }else if((getDeviceIndex()==UPLOAD_INDEX_TWIN_A)){
            return DEVICE_SPHEREDETUTWINS;
        }else if((getDeviceIndex()==UPLOAD_INDEX_F4)){
            return DEVICE_NORMAL;
        }

        return DEVICE_NORMAL;


    }


    /**
     * 获取实时预览界面的播放xml。
     */
    public String getPreviewXmlConfigContent() {
        // The template must take three %s and then one %d; a specifier left without an argument
        // throws MissingFormatArgumentException. Unlike the photo and video builders, this one
        // inserts the preview URL without escaping.
        String fxml = this.getPlayerXmlConfigContent();
        return String.format(fxml,"", "video", getPreviewUrl(),getPlayImageDevice());
    }

    /**
     * 获取播放本地照片的xml配置。
     *
     * @param url 本地或者联网的路径。
     */
    public String getPlayPhotoXmlConfigContent(String url) {
        String fxml = this.getPlayerXmlConfigContent();
        // Photos use the sphere image type, and the URL is escaped because templates such as
        // F4Camera's quote attributes with apostrophes, so it's.jpg becomes it&apos;s.jpg.
        return String.format(fxml, "", "sphere", encoding(url),getPlayImageDevice());
    }

    /**
     * 获取播放本地视频的xml配置。
     *
     * @param url 本地或者联网的路径。
     */
    public String getPlayVideoXmlConfigContent(String url) {
        String fxml = this.getPlayerXmlConfigContent();
        return String.format(fxml, "", "video", encoding(url),getPlayImageDevice());
    }

    public abstract String getPlayerXmlConfigContent();

    public abstract String getDisplayName();

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void release() {

    }

    /**
     * Returns "" for null. Otherwise it trims outer whitespace and escapes the five XML special
     * characters one at a time. So "a&b's" becomes "a&amp;b&apos;s", and an existing "&amp;"
     * becomes "&amp;amp;".
     */
    protected static String encoding(String String) {
        if (String == null) {
            return "";
        }
        StringBuilder xml = new StringBuilder();
        if (String != null) {
            String = String.trim();
            int len = String.length();
            for (int i = 0; i < len; i++) {
                // Works one UTF-16 char at a time, so surrogate pairs fall to the default branch
                // and pass through unchanged.
                char ch = String.charAt(i);
                switch (ch) {
                    case '<':
                        xml.append("&lt;");
                        break;
                    case '>':
                        xml.append("&gt;");
                        break;
                    case '"':
                        xml.append("&quot;");
                        break;
                    case '\'':
                        xml.append("&apos;");
                        break;
                    case '&':
                        xml.append("&amp;");
                        break;
                    default:
                        xml.append(String.charAt(i));
                        break;
                }
            }
        }
        return xml.toString();
    }

    public abstract CameraEntry getName();

}
