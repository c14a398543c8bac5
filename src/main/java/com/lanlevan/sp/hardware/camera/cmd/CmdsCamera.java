/*
 * Holds command codes and fixed endpoints for the camera's Wi-Fi command protocol. The codes sit
 * in three kinds of fields: public static final constants read directly, package-private static
 * fields reached through static getters and setters, and instance fields reached through instance
 * accessors. A static setter changes a code for every caller in the process, while an instance
 * setter changes it only on that one object. Code that configures commands and code that sends
 * them must therefore share the same object for instance codes. No setter validates or checks its
 * value; each simply assigns it.
 */
package com.lanlevan.sp.hardware.camera.cmd;

public class CmdsCamera {
    /**
     * Public, static and not final, so any code can reassign these, and the new value is seen
     * process-wide. The doubled backslash in the path literal is a single backslash at runtime.
     */
    public static String URL_WIFI = "http://192.168.1.254/?custom=1";
    public static String PATH_CAMERA_FW = "A:\\FW96658A.bin";
    /**
     * HOSTNAME holds the same host string that F4Camera.getProtocolAddress returns. URL_RTSP is
     * fixed, whereas F4Camera.getPreviewUrl builds the same path on a host taken from
     * SocketManager.getPathCamera().
     */
    public static final String HOSTNAME = "192.168.1.254";
    public static final String URL_RTSP = "rtsp://192.168.1.254/XXX.mov";
    /**
     * These constants are written in decimal, unlike the hex blocks below, and are read directly
     * because they have no accessors.
     */
    public static final int CMD_GET_BATTERY = 8017;
    /**
     * This has the same value as WIFIAPP_CMD_DETU_F4_GET_SD_INSERT, so the two cannot both be case
     * labels in one switch statement.
     */
    public static final int CMD_GETSENSORSTATUS = 8028;
    public static final int GET_STORAGE_TOTAL = 8018;
    public static final int TIME_LAPES = 8019;
    public static final int CMD_GET_CAMERA_MODE = 8015;
    public static final int GET_PICURE_COUNT = 8020;
    public static final int POWER_OFF_IMMEDIATELY = 8021;

    public static final int LENS_SETTING_MODE = 8022;
    public static final int SYNC_RECORD_RESOLUTION = 8027;

    /**
     * These final constants are written in hex, and the trailing labels are the only description
     * the code gives of them.
     */
    public static final int WIFIAPP_CMD_USER_START = 0x1f41;
    public static final int CMD_SET_WARNING = 0x1f43;   // warning
    public static final int CMD_SET_DEF_MODE = 0x1f42;   // set default state
    public static final int CMD_MODE_LIGHT_CHANGE = 0x1f45;   // mode light change
    public static final int CMD_SET_USB_POWER = 0x1f46;   // set usb power
    public static final int CMD_SET_SYETEM_FREQ = 0x1f47;   // set system frequency

    /**
     * Capture constants that are final and cannot be changed at runtime.
     */
    public static final int CMD_CAPTURE = 0x3e9;  // capture
    public static final int CMD_CAPTURE_QUALITY = 0x3ed;  // capture quality
    public static final int CMD_FREE_PIC_NUM = 0x3eb;  // free_space_in_image
    public static final int CMD_CAPTURE_ISO = 0x3f1;  // capture iso
    public static final int CMD_CAPTURE_WB = 0x3ef;  // capture wb
    /**
     * These are package-private static fields rather than constants, reached through the static
     * getters and setters below. A change to any of them applies to all users of the class.
     */
    static int cmd_movie_rec_size = 0x7d2;  // movie_record_size
    static int cmd_movie_hdr = 0x7d4;  // movie_hdr
    static int cmd_movie_ev = 0x7d5;  // movie_ev
    static int cmd_movie_audio = 0x7d7;  // movie_rec_audio

    public static final int CMD_CAPTURESIZE = 0x3EA;

    /**
     * Instance fields start with these values in every new CmdsCamera, whatever setters were
     * called on other instances.
     */
    int cmd_burst_capture = 0x3EC;
    int cmd_screenShot = 2017;
    int cmd_record = 0x7D1;
    int cmd_cyclic_rec = 0x7D3;
    int cmd_motion_det = 0x7D6;
    int cmd_dateimprint = 0x7D8;
    int cmd_max_record_time = 0x7D9;
    int cmd_movie_liveview_size = 0x7DA;
    int cmd_movie_gsensor_sens = 0x7DB;
    int cmd_set_auto_recording = 0x7DC;
    static int cmd_movie_rec_bitrate = 0x7DD;
    int cmd_movie_liveview_bitrate = 0x7DE;
    int cmd_movie_liveview_start = 0x7DF;
    int cmd_movie_recording_time = 0x7E0;

    /**
     * Final, so unlike the instance codes around it, it cannot be replaced through a setter.
     */
    public static final int CMD_NOTIFY_STATUS = 0xbcc;// 3020
    int cmd_modechange = 0xBB9;
    int cmd_query = 0xBBA;
    int cmd_set_ssid = 0xBBB;
    int cmd_set_passphrase = 0xBBC;
    int cmd_set_date = 0xBBD;
    int cmd_set_time = 0xBBE;
    /**
     * Static, like cmd_format, cmd_sysreset and cmd_fw_version below, so their setters change the
     * value for the whole process.
     */
    static int cmd_poweroff = 0xBBF;
    int cmd_language = 0xBC0;
    int cmd_tvformat = 0xBC1;
    static int cmd_format = 0xBC2;
    static int cmd_sysreset = 0xBC3;
    static int cmd_fw_version = 0xBC4;
    int cmd_fwupdate = 0xBC5;
    int cmd_query_cur_status = 0xBC6;
    int cmd_filelist = 0xBC7;
    int cmd_heartbeat = 0xBC8;
    public static final int CMD_DISK_FREE_SPACE = 0xBC9;// 3017
    /**
     * Public static and not final, with no accessor; callers read and assign it directly.
     */
    public static int CMD_SDCARD_STATE = 0xbd0;
    int cmd_reconnect_wifi = 0xbca;
    int cmd_save_menuinfo = 0xbcd;
    public static final int WIFIAPP_CMD_DETU_F4_GET_SD_INSERT = 0x1f5c;// 0x1f5c is 8028 ， sd card status。
    int cmd_updatefwpath = 0xbd2;
    int cmd_get_wifiinfo = 0xbd5;
    int cmd_mode_light_change = 0xbd9;// 0xbd9 is 3033 , mode light change
    /**
     * Final constant, while the neighbouring fields are instance codes that have setters.
     */
    public static final int CMD_GET_CONFIG = 0x1f44;// get config
    int cmd_thumb = 0xfa1;
    int cmd_screen = 0xfa2;
    int cmd_delete_one = 0xfa3;
    int cmd_delete_all = 0xfa4;
    /**
     * Instance fields for calibration and driving-related codes, each with a matching getter and
     * setter at the end of the class.
     */
    int cmd_write_calibration = 0x1f48;
    int cmd_read_calibration = 0x1f49;
    int cmd_mode_car = 0x1f4a;
    int cmd_gravity_sensor_sensitivity = 0x1f4b;
    int cmd_date_watermark = 0x1f4c;
    int cmd_recording_sound = 0x1f4d;
    int cmd_driing_preview = 0x1f4e;

    public int getCmd_burst_capture() {
        return cmd_burst_capture;
    }

    /**
     * Although it is an instance method, it returns the static final CMD_GET_CAMERA_MODE, so every
     * instance gets the same value, and there is no setter for it.
     */
    public int getCMD_comera_mode() {
        return CMD_GET_CAMERA_MODE;
    }

    /**
     * Static getter for a static field; it needs no instance and returns whatever the last static
     * setter stored.
     */
    public static int getCmd_movie_audio() {
        return cmd_movie_audio;
    }

    /**
     * The parameter shadows the field, so the assignment goes through the class name. Without that
     * prefix it would assign the parameter to itself and leave the shared code unchanged.
     */
    public static void setCmd_movie_audio(int cmd_movie_audio) {
        CmdsCamera.cmd_movie_audio = cmd_movie_audio;
    }

    /**
     * The parameter shadows the field, so this. is needed; only this instance is affected.
     */
    public void setCmd_burst_capture(int cmd_burst_capture) {
        this.cmd_burst_capture = cmd_burst_capture;
    }

    public int getCmd_record() {
        return cmd_record;
    }

    public int getCmd_screenShot() {
        return cmd_screenShot;
    }

    public void setCmd_screenShot(int cmd_screenShot) {
        this.cmd_screenShot = cmd_screenShot;
    }

    public void setCmd_record(int cmd_record) {
        this.cmd_record = cmd_record;
    }

    /**
     * This static pair reads and writes the shared cmd_movie_rec_size field.
     */
    public static int getCmd_movie_rec_size() {
        return cmd_movie_rec_size;
    }

    public static void setCmd_movie_rec_size(int cmd_movie_rec_size) {
        CmdsCamera.cmd_movie_rec_size = cmd_movie_rec_size;
    }

    public int getCmd_cyclic_rec() {
        return cmd_cyclic_rec;
    }

    public void setCmd_cyclic_rec(int cmd_cyclic_rec) {
        this.cmd_cyclic_rec = cmd_cyclic_rec;
    }

    /**
     * This static pair reads and writes the shared cmd_movie_hdr field.
     */
    public static int getCmd_movie_hdr() {
        return cmd_movie_hdr;
    }

    public static void setCmd_movie_hdr(int cmd_movie_hdr) {
        CmdsCamera.cmd_movie_hdr = cmd_movie_hdr;
    }

    public static int getCmd_movie_ev() {
        return cmd_movie_ev;
    }

    public static void setCmd_movie_ev(int cmd_movie_ev) {
        CmdsCamera.cmd_movie_ev = cmd_movie_ev;
    }

    public int getCmd_motion_det() {
        return cmd_motion_det;
    }

    public void setCmd_motion_det(int cmd_motion_det) {
        this.cmd_motion_det = cmd_motion_det;
    }

    public int getCmd_dateimprint() {
        return cmd_dateimprint;
    }

    public void setCmd_dateimprint(int cmd_dateimprint) {
        this.cmd_dateimprint = cmd_dateimprint;
    }

    public int getCmd_max_record_time() {
        return cmd_max_record_time;
    }

    public void setCmd_max_record_time(int cmd_max_record_time) {
        this.cmd_max_record_time = cmd_max_record_time;
    }

    public int getCmd_movie_liveview_size() {
        return cmd_movie_liveview_size;
    }

    public void setCmd_movie_liveview_size(int cmd_movie_liveview_size) {
        this.cmd_movie_liveview_size = cmd_movie_liveview_size;
    }

    public int getCmd_movie_gsensor_sens() {
        return cmd_movie_gsensor_sens;
    }

    public void setCmd_movie_gsensor_sens(int cmd_movie_gsensor_sens) {
        this.cmd_movie_gsensor_sens = cmd_movie_gsensor_sens;
    }

    public int getCmd_set_auto_recording() {
        return cmd_set_auto_recording;
    }

    public void setCmd_set_auto_recording(int cmd_set_auto_recording) {
        this.cmd_set_auto_recording = cmd_set_auto_recording;
    }

    /**
     * Static, unlike the liveview bitrate accessors below, which belong to each instance.
     */
    public static int getCmd_movie_rec_bitrate() {
        return cmd_movie_rec_bitrate;
    }

    public static void setCmd_movie_rec_bitrate(int cmd_movie_rec_bitrate) {
        CmdsCamera.cmd_movie_rec_bitrate = cmd_movie_rec_bitrate;
    }

    public int getCmd_movie_liveview_bitrate() {
        return cmd_movie_liveview_bitrate;
    }

    public void setCmd_movie_liveview_bitrate(int cmd_movie_liveview_bitrate) {
        this.cmd_movie_liveview_bitrate = cmd_movie_liveview_bitrate;
    }

    public int getCmd_movie_liveview_start() {
        return cmd_movie_liveview_start;
    }

    public void setCmd_movie_liveview_start(int cmd_movie_liveview_start) {
        this.cmd_movie_liveview_start = cmd_movie_liveview_start;
    }

    public int getCmd_movie_recording_time() {
        return cmd_movie_recording_time;
    }

    public void setCmd_movie_recording_time(int cmd_movie_recording_time) {
        this.cmd_movie_recording_time = cmd_movie_recording_time;
    }

    public int getCmd_modechange() {
        return cmd_modechange;
    }

    public void setCmd_modechange(int cmd_modechange) {
        this.cmd_modechange = cmd_modechange;
    }

    public int getCmd_query() {
        return cmd_query;
    }

    public void setCmd_query(int cmd_query) {
        this.cmd_query = cmd_query;
    }

    public int getCmd_set_ssid() {
        return cmd_set_ssid;
    }

    public void setCmd_set_ssid(int cmd_set_ssid) {
        this.cmd_set_ssid = cmd_set_ssid;
    }

    public int getCmd_set_passphrase() {
        return cmd_set_passphrase;
    }

    public void setCmd_set_passphrase(int cmd_set_passphrase) {
        this.cmd_set_passphrase = cmd_set_passphrase;
    }

    public int getCmd_set_date() {
        return cmd_set_date;
    }

    public void setCmd_set_date(int cmd_set_date) {
        this.cmd_set_date = cmd_set_date;
    }

    public int getCmd_set_time() {
        return cmd_set_time;
    }

    public void setCmd_set_time(int cmd_set_time) {
        this.cmd_set_time = cmd_set_time;
    }

    /**
     * This static pair sets the power-off code for every caller at once.
     */
    public static int getCmd_poweroff() {
        return cmd_poweroff;
    }

    public static void setCmd_poweroff(int cmd_poweroff) {
        CmdsCamera.cmd_poweroff = cmd_poweroff;
    }

    public int getCmd_language() {
        return cmd_language;
    }

    public void setCmd_language(int cmd_language) {
        this.cmd_language = cmd_language;
    }

    public int getCmd_tvformat() {
        return cmd_tvformat;
    }

    public void setCmd_tvformat(int cmd_tvformat) {
        this.cmd_tvformat = cmd_tvformat;
    }

    /**
     * This static pair sets the format code for every caller at once.
     */
    public static int getCmd_format() {
        return cmd_format;
    }

    public static void setCmd_format(int cmd_format) {
        CmdsCamera.cmd_format = cmd_format;
    }

    public static int getCmd_sysreset() {
        return cmd_sysreset;
    }

    public static void setCmd_sysreset(int cmd_sysreset) {
        CmdsCamera.cmd_sysreset = cmd_sysreset;
    }

    /**
     * The firmware version code is static, while the firmware update code just below is per
     * instance.
     */
    public static int getCmd_fw_version() {
        return cmd_fw_version;
    }

    public static void setCmd_fw_version(int cmd_fw_version) {
        CmdsCamera.cmd_fw_version = cmd_fw_version;
    }

    /**
     * An instance accessor, so a value set here is not seen by other CmdsCamera objects.
     */
    public int getCmd_fwupdate() {
        return cmd_fwupdate;
    }

    public void setCmd_fwupdate(int cmd_fwupdate) {
        this.cmd_fwupdate = cmd_fwupdate;
    }

    public int getCmd_query_cur_status() {
        return cmd_query_cur_status;
    }

    public void setCmd_query_cur_status(int cmd_query_cur_status) {
        this.cmd_query_cur_status = cmd_query_cur_status;
    }

    public int getCmd_filelist() {
        return cmd_filelist;
    }

    public void setCmd_filelist(int cmd_filelist) {
        this.cmd_filelist = cmd_filelist;
    }

    public int getCmd_heartbeat() {
        return cmd_heartbeat;
    }

    public void setCmd_heartbeat(int cmd_heartbeat) {
        this.cmd_heartbeat = cmd_heartbeat;
    }

    public int getCmd_reconnect_wifi() {
        return cmd_reconnect_wifi;
    }

    public void setCmd_reconnect_wifi(int cmd_reconnect_wifi) {
        this.cmd_reconnect_wifi = cmd_reconnect_wifi;
    }

    public int getCmd_save_menuinfo() {
        return cmd_save_menuinfo;
    }

    public void setCmd_save_menuinfo(int cmd_save_menuinfo) {
        this.cmd_save_menuinfo = cmd_save_menuinfo;
    }


    public int getCmd_updatefwpath() {
        return cmd_updatefwpath;
    }

    public void setCmd_updatefwpath(int cmd_updatefwpath) {
        this.cmd_updatefwpath = cmd_updatefwpath;
    }

    public int getCmd_get_wifiinfo() {
        return cmd_get_wifiinfo;
    }

    public void setCmd_get_wifiinfo(int cmd_get_wifiinfo) {
        this.cmd_get_wifiinfo = cmd_get_wifiinfo;
    }

    /**
     * Returns the instance field cmd_mode_light_change, not the constant CMD_MODE_LIGHT_CHANGE;
     * the two hold different values.
     */
    public int getCmd_mode_light_change() {
        return cmd_mode_light_change;
    }

    public void setCmd_mode_light_change(int cmd_mode_light_change) {
        this.cmd_mode_light_change = cmd_mode_light_change;
    }

    public int getCmd_thumb() {
        return cmd_thumb;
    }

    public void setCmd_thumb(int cmd_thumb) {
        this.cmd_thumb = cmd_thumb;
    }

    public int getCmd_screen() {
        return cmd_screen;
    }

    public void setCmd_screen(int cmd_screen) {
        this.cmd_screen = cmd_screen;
    }

    public int getCmd_delete_one() {
        return cmd_delete_one;
    }

    public void setCmd_delete_one(int cmd_delete_one) {
        this.cmd_delete_one = cmd_delete_one;
    }

    public int getCmd_delete_all() {
        return cmd_delete_all;
    }

    public void setCmd_delete_all(int cmd_delete_all) {
        this.cmd_delete_all = cmd_delete_all;
    }

    /**
     * This pair, with the read-calibration pair below it, works on separate instance fields;
     * setting one leaves the other unchanged.
     */
    public int getCmd_write_calibration() {
        return cmd_write_calibration;
    }

    public void setCmd_write_calibration(int cmd_write_calibration) {
        this.cmd_write_calibration = cmd_write_calibration;
    }

    public int getCmd_read_calibration() {
        return cmd_read_calibration;
    }

    public void setCmd_read_calibration(int cmd_read_calibration) {
        this.cmd_read_calibration = cmd_read_calibration;
    }

    public int getCmd_mode_car() {
        return cmd_mode_car;
    }

    public void setCmd_mode_car(int cmd_mode_car) {
        this.cmd_mode_car = cmd_mode_car;
    }

    public int getCmd_gravity_sensor_sensitivity() {
        return cmd_gravity_sensor_sensitivity;
    }

    public void setCmd_gravity_sensor_sensitivity(int cmd_gravity_sensor_sensitivity) {
        this.cmd_gravity_sensor_sensitivity = cmd_gravity_sensor_sensitivity;
    }

    public int getCmd_date_watermark() {
        return cmd_date_watermark;
    }

    public void setCmd_date_watermark(int cmd_date_watermark) {
        this.cmd_date_watermark = cmd_date_watermark;
    }

    public int getCmd_recording_sound() {
        return cmd_recording_sound;
    }

    public void setCmd_recording_sound(int cmd_recording_sound) {
        this.cmd_recording_sound = cmd_recording_sound;
    }

    /**
     * Like the other instance accessors, this returns the value set on this object, or the class's
     * initial value if no setter has been called.
     */
    public int getCmd_driing_preview() {
        return cmd_driing_preview;
    }

    public void setCmd_driing_preview(int cmd_driing_preview) {
        this.cmd_driing_preview = cmd_driing_preview;
    }

}
