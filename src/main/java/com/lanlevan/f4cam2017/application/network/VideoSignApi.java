package com.lanlevan.f4cam2017.application.network;

import com.lanlevan.f4cam2017.libs.Logger;
import com.lanlevan.module.net.core.ApiParams;
import com.lanlevan.module.net.core.BaseApi;
import com.lanlevan.module.net.core.Method;

/**
 *视频签名Api
 */
public class VideoSignApi extends BaseApi {

    private static final String ACTION_GET_SIGN = "get_video_sign";

    //---request params-----------------------------------------

    private static final String KEY_FILENAME = "filename";


    /**
     * Posts the file name under "filename"; the callback receives VideoSign items.
     */
    public static void getVideoSign(String fileName, com.lanlevan.module.net.core.RequestCallback<VideoSign> callback) {
        Logger.logDebug(NetBase.getTag(),"开始获取签名!!!");

        ApiParams params = new ApiParams()
                .withAction(ACTION_GET_SIGN)
                .putString(KEY_FILENAME, fileName);

        request(Method.POST, params, callback);
    }


    /**
     * Fields are package-private with setters. Getters return null until a value is set.
     */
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
