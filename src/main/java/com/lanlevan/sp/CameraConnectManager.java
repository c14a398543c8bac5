/*
 * A lazily created singleton that owns a background HandlerThread for an HTTP GET and a
 * main-looper handler that passes results to one listener. getXml posts the request to the
 * background looper and sends back either WHAT_SUCCESS with the body text or WHAT_FAILURE.
 * UIHandler turns that message into a listener callback on the main thread, passing along the
 * stored camera. checkConnectOnce and checkConnectAll only store the camera and listener,
 * replacing any earlier pair. destorySelf cancels the timer, quits the looper, releases the camera
 * and clears the singleton.
 */
package com.lanlevan.sp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanlevan.sp.hardware.ICamera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

class CameraConnectManager {

    private static CameraConnectManager instance;

    private final static String TAG = CameraConnectManager.class.getSimpleName();
    /**
     * Holds a single listener; each check call overwrites it.
     */
    private ICheckCameraConnectStateListener checkCameraConnectListeners;
    private ICamera mCamera;

    private static final int WHAT_SUCCESS = 0;
    private static final int WHAT_FAILURE = 1;
    private Looper taskLooper;
    private UIHandler uiHandler;

    private Timer timerScanner;
    private TimerTask taskScanner;
    private static final int SCANNER_TIME = 10000;

    private CameraConnectManager() {
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its looper.
        HandlerThread thread = new HandlerThread("CheckCameraConnect");
        thread.start();
        taskLooper = thread.getLooper();
        // Results are delivered on the main looper so listener callbacks run on the UI thread.
        uiHandler = new UIHandler(Looper.getMainLooper());
    }

    public static CameraConnectManager getInstance() {
        if (instance == null) {
            synchronized (CameraConnectManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (instance == null) {
                    instance = new CameraConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only records the camera and listener and returns this for chaining; no request is started
     * here.
     */
    public CameraConnectManager checkConnectOnce(ICamera camera, ICheckCameraConnectStateListener l) {
        this.checkCameraConnectListeners = l;
        mCamera = camera;
        return this;
    }

    public CameraConnectManager checkConnectAll(ICamera camera, ICheckCameraConnectStateListener l) {
        this.checkCameraConnectListeners = l;
        mCamera = camera;
        return this;
    }

    public void unRegesterListener() {
        checkCameraConnectListeners = null;
    }

    /**
     * Clearing the instance makes the next getInstance build a new manager with its own
     * HandlerThread; this one's thread ends.
     */
    public void destorySelf() {
        stopCheck();
        // Once quit, later posts to handlers on this looper are not run.
        taskLooper.quit();
        if (mCamera != null)
            mCamera.release();

        if (instance != null) instance = null;
    }

    private void sendSuccessResponseToAll(String response) {
        // With no listener registered, the result is dropped silently.
        if (checkCameraConnectListeners != null) {
            checkCameraConnectListeners.connectCameraSuccess(mCamera, response);
        }
    }

    private void sendFailureResponsetoAll() {
        if (checkCameraConnectListeners != null) {
            checkCameraConnectListeners.connectCameraFailure();
        }
    }


    public void stopCheck() {
        stopScannerRecordTime();
    }

    private void stopScannerRecordTime() {
        // Both the timer and the task are cancelled and nulled, so repeated calls do nothing.
        if (timerScanner != null) {
            timerScanner.cancel();
            timerScanner = null;
        }
        if (taskScanner != null) {
            taskScanner.cancel();
            taskScanner = null;
        }
    }

    private class UIHandler extends Handler {
        public UIHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    String response = (String) msg.obj;
                    sendSuccessResponseToAll(response);
                    break;
                case WHAT_FAILURE:
                    sendFailureResponsetoAll();
                    break;
            }
        }
    }

    private void getXml(final String url) {
        // Each call makes a new Handler on the shared background looper, so requests run one at a
        // time in the order they were posted.
        new Handler(taskLooper).post(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                ByteArrayOutputStream os = null;
                try {
                    Log.d(TAG, "url:" + url);
                    URL dataUrl = new URL(url);
                    HttpURLConnection httpConn = (HttpURLConnection) dataUrl.openConnection();
                    // The read waits up to 10 s and the connect up to 5 s; either timeout ends in
                    // the failure branch.
                    httpConn.setReadTimeout(10000);
                    httpConn.setConnectTimeout(5000);
                    httpConn.setRequestMethod("GET");
                    Log.i(TAG, "Check Connect!!!!");
                    httpConn.connect();
                    in = httpConn.getInputStream();
                    os = new ByteArrayOutputStream();
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = in.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    Message msg = Message.obtain();
                    msg.what = WHAT_SUCCESS;
                    // The bytes are decoded with the platform default charset.
                    msg.obj = os.toString();
                    uiHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = WHAT_FAILURE;
                    uiHandler.sendMessage(msg);
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If closing fails after a success message was already sent, the listener
                        // also receives a failure.
                        Message msg = Message.obtain();
                        msg.what = WHAT_FAILURE;
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        });
    }
}
