/*
 * Asks the server for a video upload signature for one file name by posting get_video_sign through
 * requestWithBase. Gson builds the reply's data into VideoSign, whose signature and uploadPath
 * fields take the JSON keys of the same names.
 */
package com.lanlevan.f4cam2017.application.network;

import com.lanlevan.f4cam2017.libs.Logger;

/**
 *视频签名Api
 */
public class VideoSignApi extends NetBase {

    private static final String ACTION_GET_SIGN = "get_video_sign";

    //---request params-----------------------------------------

    private static final String KEY_FILENAME = "filename";


    /**
     * The callback finds the result in getItems; a single data object arrives as a one-item list.
     */
    public static void getVideoSign(String fileName, NetCallback<VideoSign> callback) {
        Logger.logDebug(NetBase.getTag(),"开始获取签名!!!");

        NetParam params = new NetParam()
                .withAction(ACTION_GET_SIGN)
                .putString(KEY_FILENAME, fileName);

        requestWithBase(Method.POST, params, callback, new NetBaseUrl());
    }


    public  static class VideoSign {

        String signature;

        String uploadPath;

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }

        /**
         * @return the signature
         */
        public String getSignature() {
            return signature;
        }

        /**
         * @return the upload path
         */
        public String getUploadPath() {
            return uploadPath;
        }
    }
}
