/*
 * Requests the camera firmware list and parses replies into a map of firmware entries keyed by the
 * names in the reply's data object. fetchFirmwares sends only the common fields, the app version
 * among them. parseFirmwareList turns a raw body into a NetResult whose single item wraps that
 * map, with each value built by Gson into SpCameraFw.
 */
package com.lanlevan.f4cam2017.application.network;

import com.lanlevan.f4cam2017.libs.Logger;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 *SpCamera Api
 */
public class NetSpCamera extends NetBase {
	
	private static final String ACTION_GET_FIRMWARE="get_firmware_by_appversion";

    private static final String TAG = NetSpCamera.class.getSimpleName();

	public static void fetchFirmwares(NetCallback<SpCameraFws> netCallback) {
		NetParam params = new NetParam().withAction(ACTION_GET_FIRMWARE);
		
		requestWithBase(Method.POST, params, netCallback, new NetBaseUrl());
	}

    /**
     * Never returns null and does not throw: any error is logged, and the result keeps whatever
     * code and message were set before it. Example: data {"A":{...},"B":{...}} gives one item
     * whose map has keys A and B; a missing or non-object data leaves items null.
     */
    public static NetResult<SpCameraFws> parseFirmwareList(String responseBody){
        NetResult<SpCameraFws> netResult = new NetResult<>();
        HashMap<String ,SpCameraFw> spCameraFws = new HashMap<>();

        ArrayList<SpCameraFws> mSpCameraFws = new ArrayList<>();

        SpCameraFws tempSpCameraFws = new SpCameraFws();
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            netResult.setCode(code);
            netResult.setMessage(msg);

            JSONObject jsonData = jsonObject.optJSONObject("data");
            if (jsonData!=null){
                Iterator<String> keys = jsonData.keys();
                while (keys.hasNext()){
                    SpCameraFw tempSpCameraFw;
                    String  key = keys.next().toString();
                    // Each value must itself be an object; otherwise getJSONObject throws, the
                    // catch below logs it and items stay unset.
                    JSONObject json = jsonData.getJSONObject(key);
                    tempSpCameraFw = new Gson().fromJson(json.toString(),SpCameraFw.class);
                    spCameraFws.put(key,tempSpCameraFw);
                }
                tempSpCameraFws.setSpCamerafws(spCameraFws);
                mSpCameraFws.add(tempSpCameraFws);
                netResult.setItems(mSpCameraFws);
            }else {
                Logger.logError(TAG,new Exception("获取相机固件版本配置信息出错--->服务器端'data'节点数据为空 "));
            }
        } catch (Exception e) {
            Logger.logError(TAG,e);
            e.printStackTrace();
        }
        return netResult;
    }


    /**
     * Wraps the key-to-firmware map as the single item of a NetResult; its accessors are named
     * differently from the field fws.
     */
    public static class SpCameraFws implements Serializable {
        private static final long serialVersionUID = 1L;
        protected HashMap<String,SpCameraFw> fws;

        public HashMap<String, SpCameraFw> getSpCamerafws() {
            return fws;
        }

        public void setSpCamerafws(HashMap<String, SpCameraFw> fws) {
            this.fws = fws;
        }
    }

    /**
     * Gson fills version, path, info and time from the JSON keys of the same names.
     */
    public static class SpCameraFw implements Serializable{
        private static final long serialVersionUID = 1L;
        protected String version;
        protected String path;
        protected String info;
        protected String time;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
