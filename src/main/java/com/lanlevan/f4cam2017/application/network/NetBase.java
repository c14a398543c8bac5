/*
 * Wraps android-async-http so that API calls share one path. A NetParam names the action and
 * carries the form fields plus common device fields, and the URL is a base path followed by that
 * action. A JSON handler parses the reply into a NetResult before passing it to a NetCallback,
 * whose type argument picks the class Gson builds for each data item. A reply code other than 1 is
 * delivered as a failure even when HTTP succeeds. request takes an explicit base, requestWithBase
 * picks the production or test base, and requestForHandle does the same on a blocking client.
 */
package com.lanlevan.f4cam2017.application.network;

import com.lanlevan.f4cam2017.application.App;
import com.lanlevan.f4cam2017.application.ServerConfig;
import com.lanlevan.f4cam2017.libs.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求module类
 */
public class NetBase {

    /**
     * 操作方法
     */
    public enum Method {
        /**
         * Http Get method
         */
        GET,

        /**
         * Http Post method
         */
        POST,

        /**
         * Http Head method
         */
        HEAD
    }

    /**
     * The setting server.address ("host:port") sends the calls to a server there, such as a
     * stand-in on this machine, with the original host as the first part of the path.
     */
    private static String onServer(String url) {
        String address = System.getProperty("server.address");
        return address == null ? url : "http://" + address + "/" + url.substring("http://".length());
    }

    /**
     * Passed directly as the host argument of request, so the action name is appended right after
     * the trailing slash.
     */
    public static final String BASE_URL_CALIBRATION = onServer("http://calibration.cam.panocam.example/api/");

    /**
     * Action appended to the calibration base for the format-event push; KEY_NUMBER and KEY_TIME
     * name its two form fields.
     */
    public static final String SET_CAMERA_FORMAT = "setCameraFormat";

    public static final String KEY_NUMBER = "number";

    public static final String KEY_TIME = "time";


    /**
     * Not final, but API_BASE is built from it only once, during class initialisation, so
     * assigning BASE_HOST later does not change the production base that requestWithBase uses.
     */
    public static String BASE_HOST = onServer("http://www.panocam.example");

    /**
     * Reads BASE_HOST, which is declared earlier in the file and so is already set here.
     * NetBaseUrl.getBaseUrl returns this value as the production base.
     */
    public static final String API_BASE = BASE_HOST + "/api/mobile2/";

    /**
     * Returned by NetBaseUrl.getTestBaseUrl, which is used whenever ServerConfig.isProduction() is
     * false.
     */
    public static final String BASE_URL_TEST = onServer("http://www.test.panocam.example/api/mobile2/");

    public static final String URL_VERSION_XML = onServer("http://oss-static.panocam.example/static/app/android/panocam-f4/version.xml");

    public static final String URL_ANDROID_XML = onServer("http://www.test.panocam.example/versions/panocam-f4/android.xml");

    //——————————————————————————————————————Api Name Define Start————————————————————————————————————
    public static final String KEY_IDENTIFIER = "identifier";

    /**
     * KEY_APP_VERSION, KEY_IDENTIFIER and the two mobile keys name the fields that addCommonParams
     * adds to a NetParam on withAction.
     */
    public static final String KEY_APP_VERSION = "appversion";

    public static final String KEY_MOBILE_DEVICE = "mobiledevice";

    public static final String KEY_MOBILE_SYSTEM = "mobilesystem";

    public static final String KEY_USER_CODE = "usercode";

    public static final String KEY_LAST_ID = "lastid";

    public static final String KEY_PAGE_SIZE = "pagesize";

    //——————————————————————————————————————Api Name Define End——————————————————————————————————————

    /**
     * 异步Client model
     */
    private static AsyncHttpClient asyncClient;

    /**
     * 同步Client model
     */
    private static SyncHttpClient syncClient;

    static {
        // Both clients time out after 10,000 ms and are set to zero retries, so a failed call goes
        // straight to the failure handler. Retrying is left to callers, as FormatEventManager does
        // on its next timer tick.
        asyncClient = new AsyncHttpClient();
        asyncClient.setTimeout(10000);
        asyncClient.setMaxRetriesAndTimeout(0, 10000);

        // Used only by requestForHandle; a SyncHttpClient runs the request on the calling thread.
        syncClient = new SyncHttpClient();
        syncClient.setTimeout(10000);
        syncClient.setMaxRetriesAndTimeout(0, 10000);
    }

    /**
     * 获取异步请求client
     */
    protected static AsyncHttpClient getAsyncClient() {
        // Gives subclasses the same shared async client, with the same timeout and retry settings
        // that request uses.
        return asyncClient;
    }

    /**
     * 发起异步请求
     */
    public static final <T> void request(String host, Method method, NetParam params, NetCallback<T> netCallback) {
        // A null callback makes the call a no-op: nothing is sent.
        if (netCallback == null) {
            return;
        }
        // The item class is read from the callback's generic superclass, so the callback must be
        // an instance of a class that directly extends NetCallback with a concrete type, for
        // example new NetCallback<Void>() { ... }, which yields Void. If the superclass carries no
        // type argument, this cast throws ClassCastException before any request is made.
        ParameterizedType parameterizedType = (ParameterizedType) netCallback.getClass()
                .getGenericSuperclass();

        final Class<? extends T> resultClass = (Class<? extends T>) parameterizedType
                .getActualTypeArguments()[0];

        // A new handler is built for each call and captures netCallback and resultClass. The
        // library calls parseResponse and then onSuccess or onFailure with the parsed object.
        BaseJsonHttpResponseHandler asyncHandler = new BaseJsonHttpResponseHandler() {

            @Override
            public void onSuccess(int resultCode, Header[] headers, String content, Object result) {
                handleSuccess(resultCode, headers, content, (NetResult<T>) result);
            }

            @Override
            public void onFailure(int resultCode, Header[] headers, Throwable throwable, String content, Object result) {
                handleFailure(resultCode, headers, throwable, content, (NetResult<T>) result);
            }

            @Override
            protected Object parseResponse(String content, boolean networkResponse) throws Throwable {
                return parseResult(content, networkResponse);
            }

            protected NetResult<T> parseResult(String responseBody, boolean networkResponse) throws Throwable {
                Logger.log(NetBase.getTag(), responseBody);
                NetResult<T> netResult = null;
                // Parsing happens only when the flag is false and a body exists. In every other
                // case null is returned, which handleSuccess treats as success.
                if (!networkResponse && responseBody != null) {
                    if (netCallback != null) {
                        // A callback may supply its own parser; any non-null result from it skips
                        // the default parsing below.
                        netResult = netCallback.parseResponse(responseBody, networkResponse);
                        if (netResult != null) {
                            return netResult;
                        }
                    }
                    // Default reply shape: an object with msg and code. A body that is not JSON,
                    // or that lacks either key, throws JSONException out of this method.
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String msg = jsonObject.getString(NetResult.KEY_MSG);
                    int code = jsonObject.getInt(NetResult.KEY_CODE);
                    netResult = new NetResult<T>();
                    netResult.setCode(code);
                    netResult.setMessage(msg);
                    // Items are built only for code 1 and a non-Void item class; otherwise
                    // getItems stays null. data may be an array, giving one item per element, or a
                    // single object, which the catch branch turns into a one-item list. Example:
                    // data [{...},{...}] gives two items and data {...} gives one.
                    if (code == 1 && !resultClass.isAssignableFrom(Void.class)) {
                        List<T> items = new ArrayList<T>();
                        Gson gson = new Gson();
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray(NetResult.KEY_DATA);
                            int itemCount = jsonArray.length();
                            for (int i = 0; i < itemCount; i++) {
                                JSONObject itemObject = jsonArray.getJSONObject(i);
                                T item = gson.fromJson(itemObject.toString(), resultClass);
                                items.add(item);
                            }
                            netResult.setItems(items);
                        } catch (JSONException e) {
                            JSONObject itemObject = jsonObject.getJSONObject(NetResult.KEY_DATA);
                            T item = gson.fromJson(itemObject.toString(), resultClass);
                            items.add(item);
                            netResult.setItems(items);
                        }
                    }

                }
                return netResult;
            }

            public void handleFailure(int resultCode, Header[] headers, Throwable throwable, String content, NetResult<T> netResult) {
                Logger.logError(NetBase.getTag(), new Exception("NetBase onFailure: resultCode :" + resultCode + " --throwable :" + throwable.getMessage()));
                if (netCallback != null) {
                    // A code of 0 reaches the callback as 502, the value NetStatusCodes names
                    // BAD_GATEWAY; all other codes pass through unchanged.
                    if (resultCode == 0) {
                        resultCode = 502;
                    }
                    netCallback.onFailure(resultCode, throwable);
                }

            }

            public void handleSuccess(int resultCode, Header[] headers, String response, NetResult<T> netResult) {
                // An HTTP success is split by the server code. A null result (nothing parsed) or
                // code 1 goes to onSuccess. Any other code goes to onFailure with that code and
                // with the server's msg as the Throwable message, so code 0 arrives as
                // onFailure(0, msg).
                if (netResult == null || netResult.getCode() == 1) {
                    if (netCallback != null) {
                        netCallback.onSuccess(resultCode, netResult);
                    }
                } else {
                    if (netCallback != null) {
                        netCallback.onFailure(netResult.getCode(), new Throwable(netResult.getMessage()));
                    }
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                if (netCallback != null) {

                    // Percent of the body transferred, cut to an int: 512 of 2048 bytes gives 25
                    // and 1 of 3 gives 33. When the total size is zero or unknown the callback
                    // gets -1 instead of a division by zero.
                    double percent = totalSize > 0 ? bytesWritten * 1.0d / totalSize * 100 : -1d;

                    netCallback.onProgress(bytesWritten, totalSize, (int) percent);

                }

            }

            @Override
            public void onStart() {
                if (netCallback != null) {
                    netCallback.onStart();
                }
            }

        };
        Logger.logDebug("FormatEventManager", host + "-" + params.getAction() + "-" + params.toString());
        // The URL is the host followed directly by the action, so the host must end with a slash.
        // An empty action requests the host alone.
        switch (method) {
            case GET:
                asyncClient.get(host + params.getAction(),
                        params, asyncHandler);
                break;
            case POST:
                asyncClient.post(host + params.getAction(),
                        params, asyncHandler);
                break;
            case HEAD:

                break;
        }

    }


    /**
     * Handles responses the same way as request. The differences are that the base path comes from
     * netBaseUrl and that a null netBaseUrl also makes the call a no-op.
     */
    public static final <T> void requestWithBase(Method method, NetParam params, NetCallback<T> netCallback, NetBaseUrl netBaseUrl) {
        if (netCallback == null || netBaseUrl == null) {
            return;
        }

        String basePath;

        // Production uses getBaseUrl and other builds use getTestBaseUrl, so a NetBaseUrl subclass
        // can point one API at other servers without changing its callers.
        if (ServerConfig.isProduction()) {
            basePath = netBaseUrl.getBaseUrl();
        } else {
            basePath = netBaseUrl.getTestBaseUrl();
        }
        Logger.log(getTag(), "basePath:" + basePath + "params:" + params.toString());

        ParameterizedType parameterizedType = (ParameterizedType) netCallback.getClass()
                .getGenericSuperclass();

        final Class<? extends T> resultClass = (Class<? extends T>) parameterizedType
                .getActualTypeArguments()[0];

        BaseJsonHttpResponseHandler asyncHandler = new BaseJsonHttpResponseHandler() {

            @Override
            public void onSuccess(int resultCode, Header[] headers, String content, Object result) {
                handleSuccess(resultCode, headers, content, (NetResult<T>) result);
            }

            @Override
            public void onFailure(int resultCode, Header[] headers, Throwable throwable, String content, Object result) {
                handleFailure(resultCode, headers, throwable, content, (NetResult<T>) result);
            }

            @Override
            protected Object parseResponse(String content, boolean networkResponse) throws Throwable {
                return parseResult(content, networkResponse);
            }

            // Same parser as in request: the callback's hook runs first, then the code, msg and
            // data envelope is parsed.
            protected NetResult<T> parseResult(String responseBody, boolean networkResponse) throws Throwable {
                Logger.log(NetBase.getTag(), responseBody);
                NetResult<T> netResult = null;
                if (!networkResponse && responseBody != null) {
                    if (netCallback != null) {
                        netResult = netCallback.parseResponse(responseBody, networkResponse);
                        if (netResult != null) {
                            return netResult;
                        }
                    }
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String msg = jsonObject.getString(NetResult.KEY_MSG);
                    int code = jsonObject.getInt(NetResult.KEY_CODE);
                    netResult = new NetResult<T>();
                    netResult.setCode(code);
                    netResult.setMessage(msg);
                    if (code == 1 && !resultClass.isAssignableFrom(Void.class)) {
                        List<T> items = new ArrayList<T>();
                        Gson gson = new Gson();
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray(NetResult.KEY_DATA);
                            int itemCount = jsonArray.length();
                            for (int i = 0; i < itemCount; i++) {
                                JSONObject itemObject = jsonArray.getJSONObject(i);
                                T item = gson.fromJson(itemObject.toString(), resultClass);
                                items.add(item);
                            }
                            netResult.setItems(items);
                        } catch (JSONException e) {
                            JSONObject itemObject = jsonObject.getJSONObject(NetResult.KEY_DATA);
                            T item = gson.fromJson(itemObject.toString(), resultClass);
                            items.add(item);
                            netResult.setItems(items);
                        }
                    }

                }
                return netResult;
            }

            public void handleFailure(int resultCode, Header[] headers, Throwable throwable, String content, NetResult<T> netResult) {
                Logger.logError(NetBase.getTag(), new Exception("NetBase onFailure: resultCode :" + resultCode + " --throwable :" + throwable.getMessage()));
                if (netCallback != null) {
                    // As in request, 0 becomes 502 before the callback sees it.
                    if (resultCode == 0) {
                        resultCode = 502;
                    }
                    netCallback.onFailure(resultCode, throwable);
                }

            }

            public void handleSuccess(int resultCode, Header[] headers, String response, NetResult<T> netResult) {
                if (netResult == null || netResult.getCode() == 1) {
                    if (netCallback != null) {
                        netCallback.onSuccess(resultCode, netResult);
                    }
                } else {
                    if (netCallback != null) {
                        netCallback.onFailure(netResult.getCode(), new Throwable(netResult.getMessage()));
                    }
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                if (netCallback != null) {

                    double percent = totalSize > 0 ? bytesWritten * 1.0d / totalSize * 100 : -1d;

                    netCallback.onProgress(bytesWritten, totalSize, (int) percent);

                }

            }

            @Override
            public void onStart() {
                if (netCallback != null) {
                    netCallback.onStart();
                }
            }

        };

        // The URL is basePath plus the action, for example the production base followed by
        // delete_collection for CollectionApi.deleteCollection.
        switch (method) {
            case GET:
                asyncClient.get(basePath + params.getAction(),
                        params, asyncHandler);
                break;
            case POST:
                asyncClient.post(basePath + params.getAction(),
                        params, asyncHandler);
                break;
            case HEAD:

                break;
        }

    }

    /**
     * 发起同步请求
     */
    @SuppressWarnings("unchecked")
    public static final <T> RequestHandle requestForHandle(Method method,
                                               NetParam params, NetCallback<T> netCallback, NetBaseUrl netBaseUrl) {
        // Returns the library's handle for the request, or null when the callback or base is null
        // or the method is HEAD. Because it runs on syncClient, the request and its callbacks run
        // on the calling thread.
        RequestHandle requestha;

        if (netCallback == null || netBaseUrl == null) {
            return null;
        }

        String basePath;

        if (ServerConfig.isProduction()) {
            basePath = netBaseUrl.getBaseUrl();
        } else {
            basePath = netBaseUrl.getTestBaseUrl();
        }
        Logger.log(getTag(), "basePath:" + basePath + "params:" + params.toString());

        ParameterizedType parameterizedType = (ParameterizedType) netCallback.getClass()
                .getGenericSuperclass();

        final Class<? extends T> resultClass = (Class<? extends T>) parameterizedType
                .getActualTypeArguments()[0];

        BaseJsonHttpResponseHandler asyncHandler = new BaseJsonHttpResponseHandler() {


            @Override
            public void onSuccess(int resultCode, Header[] headers, String content, Object result) {
                handleSuccess(resultCode, headers, content, (NetResult<T>) result);
            }

            @Override
            public void onFailure(int resultCode, Header[] headers, Throwable throwable, String content, Object result) {
                handleFailure(resultCode, headers, throwable, content, (NetResult<T>) result);
            }

            @Override
            protected Object parseResponse(String content, boolean networkResponse) throws Throwable {
                return parseResult(content, networkResponse);
            }

            // Unlike the two asynchronous variants, this parser never consults the callback's
            // parseResponse hook, so the default envelope parsing always applies here.
            protected NetResult<T> parseResult(String responseBody, boolean networkResponse) throws Throwable {
                Logger.log(NetBase.getTag(), responseBody);
                NetResult<T> netResult = null;
                if (!networkResponse && responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String msg = jsonObject.getString(NetResult.KEY_MSG);
                    int code = jsonObject.getInt(NetResult.KEY_CODE);
                    netResult = new NetResult<T>();
                    netResult.setCode(code);
                    netResult.setMessage(msg);
                    if (code == 1 && !resultClass.isAssignableFrom(Void.class)) {
                        List<T> items = new ArrayList<T>();
                        Gson gson = new Gson();
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray(NetResult.KEY_DATA);
                            int itemCount = jsonArray.length();
                            for (int i = 0; i < itemCount; i++) {
                                JSONObject itemObject = jsonArray.getJSONObject(i);
                                T item = gson.fromJson(itemObject.toString(), resultClass);
                                items.add(item);
                            }
                            netResult.setItems(items);
                        } catch (JSONException e) {
                            JSONObject itemObject = jsonObject.getJSONObject(NetResult.KEY_DATA);
                            T item = gson.fromJson(itemObject.toString(), resultClass);
                            items.add(item);
                            netResult.setItems(items);
                        }
                    }

                }
                return netResult;
            }

            public void handleFailure(int resultCode, Header[] headers, Throwable throwable, String content, NetResult<T> netResult) {
                // Here a code of 0 is passed on unchanged and nothing is logged, unlike the
                // asynchronous variants.
                if (netCallback != null) {
                    netCallback.onFailure(resultCode, throwable);
                }
            }

            public void handleSuccess(int resultCode, Header[] headers, String response, NetResult<T> netResult) {
                if (netResult == null || netResult.getCode() == 1) {
                    if (netCallback != null) {
                        netCallback.onSuccess(resultCode, netResult);
                    }
                } else {
                    if (netCallback != null) {
                        netCallback.onFailure(netResult.getCode(), new Throwable(netResult.getMessage()));
                    }
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                if (netCallback != null) {
                    double percent = totalSize > 0 ? bytesWritten * 1.0d / totalSize * 100 : -1d;
                    netCallback.onProgress(bytesWritten, totalSize, (int) percent);
                }

            }

            @Override
            public void onStart() {
                if (netCallback != null) {
                    netCallback.onStart();
                }
            }

        };

        switch (method) {
            case GET:
                requestha = syncClient.get(basePath + params.getAction(),
                        params, asyncHandler);
                break;
            case POST:
                requestha = syncClient.post(basePath + params.getAction(),
                        params, asyncHandler);
                break;
            case HEAD:
                requestha = null;
                break;
            default:
                requestha = null;
                break;
        }
        return requestha;
    }

    public static String getTag() {
        return "NetBase";
    }

    /**
     * 参数model
     */
    public static class NetParam extends RequestParams {

        private String action;

        /**
         * Setting the action also adds the common fields, so every request built through
         * withAction carries the app version, identifier, device and system.
         */
        public final NetParam withAction(String action) {
            this.action = action;
            return addCommonParams();
        }

        public final String getAction() {
            // A missing action gives the empty string, so the URL is the base path alone rather
            // than ending in the text null.
            return action == null ? "" : action;
        }

        public final NetParam putNumber(String key, Number number) {
            // The number is sent as its decimal string; String.valueOf turns a null Number into
            // the text null.
            this.put(key, String.valueOf(number));
            return this;
        }

        public final NetParam putString(String key, String value) {
            this.put(key, value);
            return this;
        }

        public final NetParam putFile(String key, File file) {
            // If the file cannot be opened, the stack trace is printed, the field is left out and
            // the chain continues.
            try {
                this.put(key, file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }

        public final NetParam putStream(String key, InputStream stream) {
            this.put(key, stream);
            return this;
        }


        /**
         * @see Object#toString()
         */
        @Override
        public String toString() {
            // Puts the action in front of the library's own rendering of the fields; the request
            // methods use this in their logs.
            return "action:" + getAction() + "," + super.toString();
        }

        /**
         *
         * 自定义一些通用参数
         *
         */
        protected NetParam addCommonParams() {

            putString(KEY_APP_VERSION, App.getVersionName());

            putString(KEY_IDENTIFIER, App.getIdentifier());

            putString(KEY_MOBILE_DEVICE, App.getMobileDevice());

            putString(KEY_MOBILE_SYSTEM, App.getMobileSystem());

            return this;

        }


    }

    /**
     * 返回结果类型
     */
    public static class NetResult<T> {

        /**
         * KEY_CODE, KEY_DATA and KEY_MSG are the envelope field names the request parsers read;
         * code 1 marks success.
         */
        public static final String KEY_CODE = "code";

        public static final String KEY_DATA = "data";

        public static final String KEY_MSG = "msg";

        /**
         * code
         */
        private int code;

        /**
         * msg
         */
        private String message;

        /**
         * data
         */
        private List<T> items;

        /**
         * @return the code
         */
        public int getCode() {
            return code;
        }

        /**
         * @param code the code to set
         */
        public void setCode(int code) {
            this.code = code;
        }

        /**
         * @return the message
         */
        public String getMessage() {
            return message;
        }

        /**
         * @param message the message to set
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * @return the items
         */
        public List<T> getItems() {
            // Null unless a parser set it, which is the case for Void callbacks, for codes other
            // than 1, and when no body was parsed.
            return items;
        }

        /**
         * @param items the items to set
         */
        public void setItems(List<T> items) {
            this.items = items;
        }

    }

    /**
     * 请求回调接口
     */
    private interface NetListener<T> {

        void onStart();

        /**
         * The only method NetCallback leaves abstract, so every callback must implement it; result
         * is null when no body was parsed.
         */
        void onSuccess(int resultCode, NetResult<T> result);

        void onFailure(int resultCode, Throwable throwable);

        /**
         * percent is -1 when the total size is zero or unknown.
         */
        void onProgress(long bytesWritten, long totalSize, int percent);
    }

    /**
     * Default pair of base paths for requestWithBase and requestForHandle; a subclass can override
     * either getter to aim an API elsewhere.
     */
    public static class NetBaseUrl {
        public String getTestBaseUrl() {
            return BASE_URL_TEST;
        }

        public String getBaseUrl() {
            return API_BASE;
        }
    }

    /**
     * Callers extend this with a concrete type argument, which the request methods read by
     * reflection as the item class. Only onSuccess has to be written: onFailure logs by default
     * and the other hooks do nothing.
     */
    public abstract static class NetCallback<T> implements NetListener<T> {

        /**
         * A non-null result here replaces the default envelope parsing in request and
         * requestWithBase; returning null keeps it.
         */
        protected NetResult<T> parseResponse(String content, boolean networkResponse) throws Throwable {
            return null;
        }

        @Override
        public void onFailure(int resultCode, Throwable throwable) {
            // The default only logs, so a callback that overrides nothing reports failures to the
            // log and nowhere else.
            Logger.log(getTag(), "NetBase parse data error: resultCode :" + resultCode + " --throwable :" + throwable.getMessage());
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize, int percent) {
        }

    }

}
