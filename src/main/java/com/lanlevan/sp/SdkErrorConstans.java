/*
 * Maps a camera return code to a localized message. getErrorCodeMsg resolves a string resource
 * through getErrorCodeRes and reads it with the SDK's stored context. Non-negative codes index one
 * table, small negative codes index another, and a few fixed codes are handled in a switch. Any
 * other code gets the unknown-command message.
 */
package com.lanlevan.sp;

import android.content.Context;

import com.evbelio.sdk.R;

/**
 * Camera return codes and the messages that tell them.
 */
public class SdkErrorConstans {
    public static final int CODE_NETWORK_EXCEPTION = -1000;
    public static final int CODE_SD_CARD_ERROR = -26;

    /**
     * Indexed directly by codes 0 to 7, so entry order is code order.
     */
    private static final int[] RET_MESSAGES = {
            R.string.WIFIAPP_RET_OK,
            R.string.WIFIAPP_RET_RECORD_STARTED,
            R.string.WIFIAPP_RET_RECORD_STOPPED,
            R.string.WIFIAPP_RET_DISCONNECT,
            R.string.WIFIAPP_RET_MIC_ON,
            R.string.WIFIAPP_RET_MIC_OFF,
            R.string.WIFIAPP_RET_POWER_OFF,
            R.string.WIFIAPP_RET_REMOVE_BY_USER,
    };

    /** Codes -1 to -22, in that order. */
    private static final int[] ERROR_MESSAGES = {
            R.string.WIFIAPP_RET_NOFILE,
            R.string.WIFIAPP_RET_EXIF_ERR,
            R.string.WIFIAPP_RET_NOBUF,
            R.string.WIFIAPP_RET_FILE_LOCKED,
            R.string.WIFIAPP_RET_FILE_ERROR,
            R.string.WIFIAPP_RET_DELETE_FAILED,
            R.string.WIFIAPP_RET_MOVIE_FULL,
            R.string.WIFIAPP_RET_MOVIE_WR_ERROR,
            R.string.WIFIAPP_RET_MOVIE_SLOW,
            R.string.WIFIAPP_RET_BATTERY_LOW,
            R.string.WIFIAPP_RET_STORAGE_FULL,
            R.string.WIFIAPP_RET_FOLDER_FULL,
            R.string.WIFIAPP_RET_FAIL,
            R.string.WIFIAPP_RET_FW_WRITE_CHK_ERR,
            R.string.WIFIAPP_RET_FW_READ2_ERR,
            R.string.WIFIAPP_RET_FW_WRITE_ERR,
            R.string.WIFIAPP_RET_FW_READ_CHK_ERR,
            R.string.WIFIAPP_RET_FW_READ_ERR,
            R.string.WIFIAPP_RET_FW_INVALID_STG,
            R.string.WIFIAPP_RET_FW_OFFSET,
            R.string.WIFIAPP_RET_PAR_ERR,
            R.string.WIFIAPP_RET_STATE_ERR,
    };

    public static String getErrorCodeMsg(int code) {
        // If the weakly referenced context has been collected, get() returns null and the next
        // call throws NullPointerException.
        Context context = SpSdk.contextWeakReference.get();
        return context.getString(getErrorCodeRes(code));
    }

    private static int getErrorCodeRes(int code) {
        // Example: code 3 gives index 3, the disconnect message; code 8 or more goes on to the
        // switch.
        if (code >= 0 && code < RET_MESSAGES.length) {
            return RET_MESSAGES[code];
        }
        // Code -n maps to index n-1: -1 gives NOFILE and -22 gives STATE_ERR; -23 and lower fall
        // through to the switch.
        if (code < 0 && -code <= ERROR_MESSAGES.length) {
            return ERROR_MESSAGES[-code - 1];
        }
        // -26, -256 and -1000 have their own messages; any other code, such as -23, gets
        // CODE_CMD_UNKNOW.
        switch (code) {
            case CODE_SD_CARD_ERROR:
                return R.string.WIFIAPP_RET_SD_CARD_ERROR;
            case -256:
                return R.string.WIFIAPP_RET_CMD_NOTFOUND;
            case CODE_NETWORK_EXCEPTION:
                return R.string.CODE_NETWORK_EXCEPTION;
            default:
                return R.string.CODE_CMD_UNKNOW;
        }
    }
}
