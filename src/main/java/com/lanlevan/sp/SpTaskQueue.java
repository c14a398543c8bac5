/*
 * Requests are described by RequestParams, whose getParamString yields the query fragment. execute
 * wraps each request with both loopers in a RequestWrapper and then starts it. The loopers are
 * created once per process through the synchronized singleton.
 */
package com.lanlevan.sp;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

/**
 * Runs the camera requests one after another on a single background thread; replies reach the
 * listeners on the main looper.
 */
public class SpTaskQueue {
    private static SpTaskQueue instance;
    private final Looper taskLooper;
    private final Looper mainLooper;

    private SpTaskQueue(Application application) {
        HandlerThread thread = new HandlerThread("SpTaskQueue");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        taskLooper = thread.getLooper();
        mainLooper = application.getMainLooper();
    }

    /**
     * Only the first call's application is used; once the instance exists, later arguments are
     * ignored.
     */
    public static synchronized SpTaskQueue getInstance(Application application) {
        if (instance == null) {
            instance = new SpTaskQueue(application);
        }
        return instance;
    }

    public <T> void execute(RequestParams params, SpResponseListener<T> listener) {
        new RequestWrapper<T>(taskLooper, mainLooper, params, listener).executeInRequestWrapper();
    }

    /**
     * The command code and its columns, written as "&cmd=N" then "&key=value" in the order added.
     */
    public static class RequestParams {
        private final int cmd;
        private final StringBuilder columns = new StringBuilder();

        public RequestParams(int cmd) {
            this.cmd = cmd;
        }

        public RequestParams column(String key, String value) {
            // Only the value is encoded; the key is appended as given. Example: new
            // RequestParams(5).column("a", "x y") makes getParamString return "&cmd=5&a=x%20y".
            columns.append('&').append(key).append('=').append(encode(value));
            return this;
        }

        public RequestParams column(String key, int value) {
            return column(key, String.valueOf(value));
        }

        public int getCmd() {
            return cmd;
        }

        public String getParamString() {
            return "&cmd=" + cmd + columns;
        }

        /** Percent-encodes all but letters, digits and the path characters the camera reads raw. */
        private static String encode(String value) {
            StringBuilder out = new StringBuilder();
            try {
                for (byte b : value.getBytes("UTF-8")) {
                    // Masking turns the signed byte into 0 to 255, so each byte of a multi-byte
                    // character is escaped on its own: é becomes %C3%A9.
                    char c = (char) (b & 0xff);
                    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                            || "-_.~:/\\".indexOf(c) >= 0) {
                        out.append(c);
                    } else {
                        out.append(String.format("%%%02X", (int) c));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this is not expected to be reached.
                throw new IllegalStateException(e);
            }
            return out.toString();
        }
    }
}
