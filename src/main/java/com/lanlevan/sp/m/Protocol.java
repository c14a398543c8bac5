package com.lanlevan.sp.m;

/**
 * Camera setting values. A constant's ordinal is the value sent to the camera, so the order of
 * the constants is part of the protocol.
 */
public class Protocol {

    /** In the order of R.array.camerasetting_photosize_array. */
    public enum WIFI_APP_PHOTO_SIZE {
        PHOTO_SIZE_LARGE, PHOTO_SIZE_MEDIUM, PHOTO_SIZE_SMALL
    }

    /**
     * In the order of R.array.camerasetting_videoRecordsize_array. The sizes before
     * 1920x1080P30 can't be previewed live.
     */
    public enum WIFI_APP_MOVIE_RECORD_SIZE {
        MOVIE_SIZE_FRONT_3840x2160P30, MOVIE_SIZE_FRONT_2880x2160P24, MOVIE_SIZE_FRONT_2704x2032P30,
        MOVIE_SIZE_FRONT_2560x1440P30, MOVIE_SIZE_FRONT_1920x1080P30
    }

    public enum TVFORMAT_SETTING {
        NTSC, PAL
    }

    public enum WIFI_APP_MOVIE_CYCLICREC {
        CYCLICREC_OFF, CYCLICREC_1MIN, CYCLICREC_3MIN, CYCLICREC_5MIN
    }

    /** +2.0 EV first, -2.0 EV last. */
    public enum WIFI_APP_EXPOSURE {
        EV_P20, EV_P16, EV_P13, EV_P10, EV_P06, EV_P03, EV_00, EV_N03, EV_N06, EV_N10, EV_N13, EV_N16, EV_N20
    }

    public enum WIFI_APP_GSENSOR {
        GSENSOR_OFF, GSENSOR_LOW, GSENSOR_MED, GSENSOR_HIGH
    }

    public enum WIFI_APP_MODE_CMD {
        WIFI_APP_MODE_PHOTO, WIFI_APP_MODE_MOVIE, WIFI_APP_MODE_PLAYBACK
    }

    public enum WIFI_APP_CAMERA_LIGHT_MODE_CMD {
        LIGHT_MODE_OFF, LIGHT_MODE_ON
    }

    /** In the order of the white balance buttons. */
    public enum WIFI_APP_WB {
        AWB, WB_SUNNY, WB_CLOUDY, WB_TUNGSTEN_LAMP, WB_FLUORESCENT_LAMP
    }

    /** In the order of the ISO buttons. */
    public enum WIFI_APP_ISO {
        AUTO, ISO_100, ISO_200, ISO_400, ISO_800
    }

    public enum WIFI_APP_DEF_MODE {
        DEF_MODE_PHOTO, DEF_MODE_MOVIE
    }

    public enum POWEROFF_SETTING {
        POWEROFF_NEVER, POWEROFF_1MIN, POWEROFF_2MIN, POWEROFF_3MIN, POWEROFF_5MIN, POWEROFF_10MIN
    }

    /** In the order of R.array.camerasetting_system_freq. */
    public enum WIFI_APP_SYSTEM_FREQ {
        FREQ_50HZ, FREQ_60HZ
    }

    /** The first resets the lenses to their defaults. */
    public enum WIFI_APP_LENS_SETTING_MODE {
        SYNC_DEFAULT, SYNC_AUTO, SYNC_NON
    }
}
