package com.evbelio.sdk;

/**
 * 项目R文件
 */
public final class R {
    public static final class string {
        public static final int error_camera_response = 2131099908;
        public static final int tip_restart_when_error = 2131099912;
        public static final int WIFIAPP_RET_OK = 2131099895;
        public static final int WIFIAPP_RET_FILE_ERROR = 2131099878;
        public static final int WIFIAPP_RET_STORAGE_FULL = 2131099903;
        public static final int WIFIAPP_RET_FILE_LOCKED = 2131099879;
        public static final int WIFIAPP_RET_STATE_ERR = 2131099902;
        public static final int WIFIAPP_RET_REMOVE_BY_USER = 2131099900;
        public static final int WIFIAPP_RET_RECORD_STARTED = 2131099898;
        public static final int WIFIAPP_RET_MIC_ON = 2131099889;
        public static final int WIFIAPP_RET_PAR_ERR = 2131099896;
        public static final int WIFIAPP_RET_EXIF_ERR = 2131099876;
        public static final int WIFIAPP_RET_MIC_OFF = 2131099888;
        public static final int WIFIAPP_RET_FOLDER_FULL = 2131099880;
        public static final int WIFIAPP_RET_FW_READ_ERR = 2131099885;
        public static final int WIFIAPP_RET_FW_READ2_ERR = 2131099883;
        public static final int WIFIAPP_RET_FW_WRITE_ERR = 2131099887;
        public static final int WIFIAPP_RET_NOBUF = 2131099893;
        public static final int WIFIAPP_RET_DELETE_FAILED = 2131099874;
        public static final int WIFIAPP_RET_MOVIE_FULL = 2131099890;
        public static final int WIFIAPP_RET_MOVIE_WR_ERROR = 2131099892;
        public static final int WIFIAPP_RET_MOVIE_SLOW = 2131099891;
        public static final int WIFIAPP_RET_NOFILE = 2131099894;
        public static final int WIFIAPP_RET_BATTERY_LOW = 2131099872;
        public static final int WIFIAPP_RET_FAIL = 2131099877;
        public static final int WIFIAPP_RET_DISCONNECT = 2131099875;
        public static final int WIFIAPP_RET_CMD_NOTFOUND = 2131099873;
        public static final int WIFIAPP_RET_FW_WRITE_CHK_ERR = 2131099886;
        public static final int WIFIAPP_RET_FW_READ_CHK_ERR = 2131099884;
        public static final int WIFIAPP_RET_FW_OFFSET = 2131099882;
        public static final int WIFIAPP_RET_FW_INVALID_STG = 2131099881;
        public static final int WIFIAPP_RET_SD_CARD_ERROR = 2131099901;
        public static final int WIFIAPP_RET_RECORD_STOPPED = 2131099899;
        public static final int WIFIAPP_RET_POWER_OFF = 2131099897;
        public static final int CODE_CMD_UNKNOW = 2131099869;
        public static final int CODE_NETWORK_EXCEPTION = 2131099870;
        public static final int CODE_PARSE_EXCEPTION = 2131099871;
    }
}
