/*
 * Runs one camera command by posting a GET of the Wi-Fi base URL plus the request's parameter
 * string onto the task looper. The XML reply is parsed with Simple XML into the listener's type
 * argument. onSuccess or onError then runs on the main looper. Each message carries AppStatus in
 * arg1 and the command in arg2, and -1000 marks a missing or unparseable reply. A BaseEntity reply
 * with a nonzero AppStatus is reported as an error.
 */
package com.lanlevan.sp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;
import com.lanlevan.sp.m.entity.BaseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

class RequestWrapper<T> {
    /**
     * The base URL is shared by all wrappers; each request appends its own parameter string.
     */
    private static String WIFI_URL = CmdsCamera.URL_WIFI;
    private Looper taskLooper;
    private SpTaskQueue.RequestParams params;
    private SpResponseListener<T> listener;
    private static final int WHAT_SUCCESS = 0;
    private static final int WHAT_FAILURE = 1;
    private UIHandler uiHandler;

    public RequestWrapper(Looper taskLooper, Looper mainLooper, SpTaskQueue.RequestParams params, SpResponseListener<T> listener) {
        this.params = params;
        this.listener = listener;
        this.taskLooper = taskLooper;
        this.uiHandler = new UIHandler(mainLooper);
    }

    public void executeInRequestWrapper() {
        // Requests posted to the same task looper run one after another.
        new Handler(taskLooper).post(new Runnable() {
            @Override
            public void run() {
                Log.i("executeInRequestWrapper", "executeInRequestWrapper");
                parseData();
            }
        });
    }

    public SpTaskQueue.RequestParams getParams() {
        return params;
    }

    public SpResponseListener<T> getListener() {
        return listener;
    }

    private class UIHandler extends Handler {

        public UIHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            int appStatus = msg.arg1;
            int appCmd = msg.arg2;
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // The cast is unchecked; obj was parsed into the listener's own type argument.
                    T response = (T) (msg.obj);
                    if (listener != null) {
                        listener.onSuccess(appCmd, appStatus, response);
                    }
                    break;
                case WHAT_FAILURE:
                    if (listener != null) {
                        listener.onError(appCmd, appStatus);
                    }
                    break;
            }
        }
    }

    private void parseData() {
        String ret = getXml();
        // A null reply means the request failed, and it is reported with status -1000 and the
        // requested command.
        if(ret == null){
            Message msg = Message.obtain();
            msg.what = WHAT_FAILURE;
            msg.arg1 = -1000;
            msg.arg2 = params.getCmd();
            uiHandler.sendMessage(msg);
        }else{
            Log.i("SpSdk",ret);
            Serializer serializer = new Persister();
            // Without a listener, nothing is parsed and no message is sent.
            if (listener != null) {
                // response type is taken from the listener's generic superclass
                Class clazz = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                // The listener's class must extend a generic type whose first type argument is the
                // response class, as an anonymous subclass declaring that type does.
                Message msg = Message.obtain();
                try {
                    T response = (T) serializer.read(clazz, ret);
                    // A null parse result sends no message at all.
                    if (response != null) {
                        if (response instanceof BaseEntity) {
                            BaseEntity baseEntity = (BaseEntity) response;
                            // AppStatus 0 means success. Any other status is a failure that still
                            // carries the parsed object and its status.
                            if (baseEntity != null && baseEntity.AppStatus == 0) {
                                msg.what = WHAT_SUCCESS;
                            } else {
                                msg.what = WHAT_FAILURE;
                            }
                            msg.arg1 = baseEntity.AppStatus;
                        } else {
                            // Types that are not BaseEntity always count as success with status 0.
                            msg.what = WHAT_SUCCESS;
                            msg.arg1 = 0;
                        }
                        msg.arg2 = params.getCmd();
                        msg.obj = response;
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                    	// When the reply does not fit the requested type, it is read again as a
                    	// bare BaseEntity. This reports the camera's own status and command,
                    	// taking arg2 from the reply rather than from params.
                    	BaseEntity baseEntity = serializer.read(BaseEntity.class, ret);
                        msg.what = WHAT_FAILURE;
                        msg.arg1 = baseEntity.AppStatus;
                        msg.arg2 = baseEntity.AppCmd;
                        uiHandler.sendMessage(msg);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        msg.what = WHAT_FAILURE;
                        // If even the BaseEntity read fails, the error uses -1000 and the
                        // requested command.
                        msg.arg1 = -1000;
                        msg.arg2 = params.getCmd();
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    private String getXml() {
        String result = null;
        InputStream in = null;
        ByteArrayOutputStream os = null;
        String url = WIFI_URL;
        try {
            if (params != null) {
                // The parameter string is appended to the base URL as is, with no separator added.
                url += params.getParamString();
                Log.i("SpSdk", "send data-->" + params.getParamString());
            }
            URL dataUrl = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) dataUrl.openConnection();
            httpConn.setConnectTimeout(5000);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            in = httpConn.getInputStream();
            os = new ByteArrayOutputStream();
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            // The body is decoded with the platform default charset.
            result = os.toString();
        } catch (Exception e) {
            // parseData reports the null result once.
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // A close failure is only logged, and a body already read is still returned.
                e.printStackTrace();
            }
        }
        return result;
    }
}
