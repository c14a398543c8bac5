/*
 * Caches the connected camera's settings as strings in shared preferences and runs the connection
 * lifecycle through the SpSdk singleton. connect clears the cache, stores the SSID, reads every
 * setting and resets capture sizes above 2 and picture mode. For an SSID ending in A it also
 * queries extra values and opens the notify socket. pendingCount and checkSetupDone hold back
 * onStart until the counted replies arrive. notifyListener then caches pushed values and forwards
 * them to the SensorListener, while a Timer runs ConnectionRefreshTask every 5 s to reopen the
 * socket when notifications stop; disconnect removes socket, listener and timer, and connect calls
 * it first.
 */
package com.lanlevan.f4cam2017.ui.cameras.camera_manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.lanlevan.f4cam2017.application.App;
import com.lanlevan.f4cam2017.libs.NetControl;
import com.lanlevan.f4cam2017.ui.FragmentBase;
import com.lanlevan.f4cam2017.ui.cameras.F4SensorStatus;
import com.lanlevan.f4cam2017.ui.cameras.takePhoto.FragmentTakePhoto;
import com.lanlevan.sp.SpResponseListener;
import com.lanlevan.sp.SpSdk;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.m.entity.BaseEntity;
import com.lanlevan.sp.m.entity.IntValueEntiy;
import com.lanlevan.sp.m.entity.SettingListEntiy;
import com.lanlevan.sp.m.entity.StringValueEntity;
import com.lanlevan.sp.socket.NotifyListener;
import com.player.render.ShaderLoader;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CameraManager {

    /**
     * Only text key in the store; every other entry is keyed by String.valueOf of an int command
     * id.
     */
    private static final String SSID_KEY = "camera_ssid";
    private static final String SETTINGS_PREFS_NAME = "camera_setting";

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static CameraManager instance;
    private Context context;
    private Handler handler = new Handler();
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Replies still awaited before onStart. connect sets it to 1 and raises it for each size
     * reset, and querySensor and queryBattery raise it too; each checkSetupDone call lowers it by
     * one.
     */
    private int pendingCount = 0;
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * Wall-clock ms of the last notification, whatever its command. It is not reset by connect, so
     * a value of 0 or one left from an earlier session already looks more than 3000 ms old on the
     * first timer tick.
     */
    private long lastNotifyTime = 0;
    private boolean polling = false;
    private SensorListener statusListener;
    /**
     * Set by connect only after the Wi-Fi check passes; read by checkSetupDone and by the settings
     * error path.
     */
    private CameraStateListener connectionListener;

    /**
     * Parses the cached sensor value; with nothing cached, getSetting yields "0", so 0 is handed
     * to F4SensorStatus.fromBinary.
     */
    public F4SensorStatus.Status getSensorStatus() {
        return F4SensorStatus.fromBinary(Integer.parseInt(getSettingById(CmdsCamera.CMD_GETSENSORSTATUS)));
    }

    public void setStatusListener(SensorListener listener) {
        this.statusListener = listener;
    }

    public void clearStatusListener() {
        this.statusListener = null;
    }

    /**
     * Registered with SpSdk in connect and in ConnectionRefreshTask, unregistered in disconnect.
     * Pushed values are cached only while a statusListener is set, so with none attached the store
     * keeps the values read at connect time.
     */
    private NotifyListener notifyListener = new NotifyListener() {
        @Override
        public void onReceiveNotify(BaseEntity notifyEntiy) {
            // 手机接受到通知的时间
            lastNotifyTime = System.currentTimeMillis();
            switch (notifyEntiy.AppCmd) {
                case CmdsCamera.CMD_DISK_FREE_SPACE: {
                    if (statusListener != null) {
                        //  保存回调参数
                        long spaceLeft = (long) notifyEntiy.AppStatus * 1024L * 1024L;
                        saveLongSetting(notifyEntiy.AppCmd, spaceLeft);
                        statusListener.onFreeSpaceChanged(spaceLeft);
                    }
                }
                break;
                case CmdsCamera.CMD_NOTIFY_STATUS: {
                    // Status 6 or 3 sends the disconnect broadcast instead of reaching the
                    // listener, and this happens even when no statusListener is set.
                    if (notifyEntiy.AppStatus == 6 || notifyEntiy.AppStatus == 3) {
                        broadcastDisconnected();
                    } else if (statusListener != null) {
                        statusListener.onStatusNotified(notifyEntiy.AppCmd, notifyEntiy.AppStatus);
                    }
                }
                break;
                case CmdsCamera.CMD_GET_BATTERY: {
                    // 只处理相机电量变化信息
                    if (statusListener != null) {
                        //  保存回调参数
                        saveIntSetting(notifyEntiy.AppCmd, notifyEntiy.AppStatus);
                        statusListener.onBatteryChanged(notifyEntiy.AppStatus);
                    }
                }
                break;
                case CmdsCamera.CMD_GETSENSORSTATUS: {
                    if (statusListener != null) {
                        //  保存回调参数
                        saveIntSetting(notifyEntiy.AppCmd, notifyEntiy.AppStatus);
                        statusListener.onStatusChanged(getSensorStatus());
                    }
                }
                break;
            }
        }
    };

    /**
     * Runs on the Timer's own thread, not the main thread, every 5000 ms once checkSetupDone
     * schedules it.
     */
    private class ConnectionRefreshTask extends TimerTask {
        @Override
        public void run() {
            NetControl netControl = new NetControl(App.getInstance());
            String ssid = netControl.getSsid();
            // The SSID is read again on every tick, so leaving the A network stops further
            // refreshes.
            if (ssid.endsWith("A")) {
                // do{}while(0)
                do {
                    // re-open the notify socket when no notification arrived lately
                    long now = System.currentTimeMillis();
                    // Example: last notification at t=10000 and a tick at t=13500 give a gap of
                    // 3500, which is over 3000, so the socket manager is reinitialised and the
                    // listener registered again.
                    if (now - lastNotifyTime > 3000) {
                        SpSdk.getInstance().initSocketManager();
                        SpSdk.getInstance().registerNotifyListener(notifyListener);
                    }
                } while (false);
            } else {
                // pollTimer stays non-null here, so checkSetupDone starts no new timer until
                // disconnect clears the field, which it may do on the main thread meanwhile.
                Timer timer = pollTimer;
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    /**
     * A single editor is kept for every write through saveSetting; mode 0 makes the file private
     * to the app.
     */
    private CameraManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(SETTINGS_PREFS_NAME, 0);
        prefsEditor = prefs.edit();
    }

    /**
     * The first call binds App's context, so the singleton does not depend on whichever screen
     * asks first.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager(App.getInstance());
        }

        return instance;
    }

    public String getSsid() {
        return getSetting(SSID_KEY);
    }

    /**
     * Example: a cached config "X141400" gives the last six characters "141400", and 141400 >=
     * 141364 returns true. An empty or shorter value, the default "0", or a non-numeric tail all
     * return false.
     */
    public boolean isNewFirmware() {
        String s = getSettingById(CmdsCamera.CMD_GET_CONFIG);
        if (!TextUtils.isEmpty(s) && s.length() >= 6) {
            try {
                long ver = Long.parseLong(s.substring(s.length() - 6, s.length()));
                return ver >= 141364;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Connects to the camera of the current Wi-Fi and reads all its settings.
     *
     * @param listener told when the setup is done or has failed
     */
    public void connect(CameraStateListener listener) {
        // Drops any previous socket and timer; nulling pollTimer lets checkSetupDone schedule a
        // fresh one for this session.
        disconnect();

        // discard all camera data when connecting
        prefsEditor.clear();
        // Once cleared, getSetting returns "0" for every key until the replies below are saved.
        prefsEditor.commit();
        NetControl netControl = new NetControl(context);
        final String ssid = netControl.getSsid();

        // On a non-camera network onStop fires at once and connectionListener keeps its previous
        // value.
        if (!netControl.isConnectedTo(F4Camera.get())) {
            listener.onStop();
            return;
        }
        // Starts at 1 for the checkSetupDone call at the end of the settings reply. Each request
        // that reports through checkSetupDone, on success or failure, adds one.
        pendingCount = 1;
        connectionListener = listener;

        // store the connected camera's ssid
        saveSetting(SSID_KEY, ssid);

        // read all settings from the camera
        // and store them in the app's shared preferences
        SpSdk.getInstance().getAllAettingState(new SpResponseListener<SettingListEntiy>() {
            @Override
            public void onSuccess(int cmd, int status, SettingListEntiy response) {
                // query camera config
                SpSdk.getInstance().getCameraConfig(new SpResponseListener<StringValueEntity>() {
                    @Override
                    public void onSuccess(int cmd, int status, StringValueEntity response) {
                        saveStringSetting(cmd, response.value);

                        // Runs after the config is saved, so isNewFirmware sees the fresh value;
                        // the static flag is only ever set to true here, never cleared.
                        if (!isNewFirmware()) {
                            ShaderLoader.useRotateVertex = true;
                        }
                    }

                    @Override
                    public void onError(int cmd, int status) {

                    }
                });

                // Every setting is cached first, so the size and mode checks below work on values
                // already in the store.
                for (Map.Entry<Integer, Integer> entry : response.getSettingState().entrySet()) {
                    int key = entry.getKey();
                    int val = entry.getValue();
                    saveIntSetting(key, val);

                    // Example: a stored size of 4 asks the camera for size index 0, and on success
                    // caches 0 so the store matches the camera. Both the success and error
                    // callbacks call checkSetupDone to balance the pendingCount++ above.
                    if (key == CmdsCamera.getCmd_movie_rec_size() && val > 2) {
                        pendingCount++;
                        SpSdk.getInstance().setMovieRecordSize(Protocol.WIFI_APP_MOVIE_RECORD_SIZE.values()[0], new SpResponseListener<BaseEntity>() {
                            @Override
                            public void onSuccess(int cmd, int status, BaseEntity response) {
                                // update local quality
                                saveIntSetting(cmd, 0);
                                checkSetupDone();
                            }

                            @Override
                            public void onError(int cmd, int status) {
                                checkSetupDone();
                            }
                        });
                    } else if (key == CmdsCamera.CMD_CAPTURESIZE && val > 2) {
                        pendingCount++;
                        SpSdk.getInstance().setCaptureSize(Protocol.WIFI_APP_PHOTO_SIZE.values()[0], new SpResponseListener<BaseEntity>() {
                            @Override
                            public void onSuccess(int cmd, int status, BaseEntity response) {
                                // update local quality
                                saveIntSetting(cmd, 0);
                                checkSetupDone();
                            }

                            @Override
                            public void onError(int cmd, int status) {
                                checkSetupDone();
                            }
                        });
                    } else if (key == CmdsCamera.CMD_GET_CAMERA_MODE && val == FragmentTakePhoto.CaptureMode.PIC.ordinal()) {
                        // switch into recording mode
                        SpSdk.getInstance().setCameraMode(Protocol.WIFI_APP_MODE_CMD.WIFI_APP_MODE_MOVIE, new SpResponseListener<BaseEntity>() {
                            @Override
                            public void onSuccess(int cmd, int status, BaseEntity response) {
                                // update local cameramode
                                saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE, FragmentTakePhoto.CaptureMode.RECORD.ordinal());
                            }

                            @Override
                            public void onError(int cmd, int status) {
                            }
                        });
                    }
                }

                // Only an A SSID gets these extra queries and the notify socket; other lenses wait
                // only for size resets and the final checkSetupDone.
                if (ssid.endsWith("A")) {
                    // query firmware version
                    SpSdk.getInstance().getCameraFwVersion(new SpResponseListener<StringValueEntity>() {
                        @Override
                        public void onSuccess(int cmd, int status, StringValueEntity response) {
                            saveStringSetting(cmd, response.value);
                        }

                        @Override
                        public void onError(int cmd, int status) {

                        }
                    });

                    // read disk total size
                    SpSdk.getInstance().getStorageTotal(new SpResponseListener<IntValueEntiy>() {
                        @Override
                        public void onSuccess(int cmd, int status, IntValueEntiy response) {
                            saveStringSetting(cmd, response.Value);
                        }

                        @Override
                        public void onError(int cmd, int status) {

                        }
                    });

                    // read #photo
                    queryPictureCount();

                    // init camera data and time, read free space, sensor and battery
                    SpSdk.getInstance().initSpCameraData(null);
                    SpSdk.getInstance().initSpCameraTime(null);
                    queryFreeSpace();
                    querySensor();
                    // querySensor and queryBattery raise pendingCount, so on this path onStart
                    // waits for both replies.
                    queryBattery();

                    // add state listener
                    SpSdk.getInstance().initSocketManager();
                    // Registration comes after initSocketManager, so the listener is attached to
                    // the socket that was just opened.
                    SpSdk.getInstance().registerNotifyListener(notifyListener);
                }

                // Releases the starting count of 1. Example on A with one size reset: 1+1+1+1=4,
                // and the reset, sensor, battery and this call bring it to 0.
                checkSetupDone();
            }

            @Override
            public void onError(int cmd, int status) {
                // Closes anything opened so far before reporting failure through the listener
                // stored earlier in connect.
                disconnect();
                connectionListener.onStop();

            }
        });
    }

    /**
     * Called at the start of every connect, including when nothing is open yet.
     */
    public void disconnect() {
        polling = false;
        // remove state listener
        SpSdk.getInstance().unRegisterNotifyListener(notifyListener);
        SpSdk.getInstance().releaseSocketManager();

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Uses <= 0 rather than == 0. The timer starts with no delay and a 5000 ms period, and is
     * created only while pollTimer is null.
     */
    private void checkSetupDone() {
        pendingCount--;
        if (pendingCount <= 0 && connectionListener != null) {
            connectionListener.onStart();
            // initial socket connection with disconnection check
            NetControl netControl = new NetControl(App.getInstance());
            String ssid = netControl.getSsid();
            if (ssid.endsWith("A")) {
                if (pollTimer == null) {
                    pollTimer = new Timer();
                    pollTask = new ConnectionRefreshTask();
                    pollTimer.schedule(pollTask, 0, 5000);
                }
            }
        }
    }

    /**
     * Not counted in pendingCount; stores the reply's Value as given, with no scaling.
     */
    private void queryFreeSpace() {
        SpSdk.getInstance().getCameraFreeSpace(new SpResponseListener<IntValueEntiy>() {
            @Override
            public void onSuccess(int cmd, int status, IntValueEntiy response) {
                saveStringSetting(CmdsCamera.CMD_DISK_FREE_SPACE, response.Value);
            }

            @Override
            public void onError(int cmd, int status) {

            }
        });
    }

    /**
     * Counted, so onStart on the A path waits for this reply whether it succeeds or fails.
     */
    private void queryBattery() {
        pendingCount++;
        SpSdk.getInstance().getF4BatteryState(new SpResponseListener<IntValueEntiy>() {
            @Override
            public void onSuccess(int cmd, int status, IntValueEntiy response) {
                saveStringSetting(CmdsCamera.CMD_GET_BATTERY, response.Value);
                checkSetupDone();
            }

            @Override
            public void onError(int cmd, int status) {
                checkSetupDone();
            }
        });
    }

    private void querySensor() {
        pendingCount++;
        SpSdk.getInstance().getF4SensorStatus(new SpResponseListener<IntValueEntiy>() {
            @Override
            public void onSuccess(int cmd, int status, IntValueEntiy response) {
                saveStringSetting(CmdsCamera.CMD_GETSENSORSTATUS, response.Value);
                checkSetupDone();
            }

            @Override
            public void onError(int cmd, int status) {
                checkSetupDone();
            }
        });
    }

    /**
     * Not counted in pendingCount; the cache key comes from the reply's cmd.
     */
    private void queryPictureCount() {
        SpSdk.getInstance().getPictureCount(new SpResponseListener<IntValueEntiy>() {
            @Override
            public void onSuccess(int cmd, int status, IntValueEntiy response) {
                saveStringSetting(cmd, response.Value);
            }

            @Override
            public void onError(int cmd, int status) {

            }
        });
    }

    /**
     * Sent through the application context with the ACTION_DISCONNECTED action defined by
     * FragmentBase.
     */
    private void broadcastDisconnected() {
        Intent i = new Intent();
        i.setAction(FragmentBase.ACTION_DISCONNECTED);
        App.getInstance().sendBroadcast(i);
    }

    /**
     * commit writes synchronously and returns whether it succeeded; the typed helpers below all
     * turn key and value into strings and come here.
     */
    public boolean saveSetting(String key, String value) {
        prefsEditor.putString(key, value);
        return prefsEditor.commit();
    }

    public boolean saveIntSetting(int key, int value) {
        return saveSetting(String.valueOf(key), String.valueOf(value));
    }

    public boolean saveLongSetting(int key, long value) {
        return saveSetting(String.valueOf(key), String.valueOf(value));
    }

    public boolean saveStringSetting(int key, String value) {
        return saveSetting(String.valueOf(key), value);
    }

    /**
     * "0" is the value for any missing key; isNewFirmware, getSensorStatus and the lens-button
     * handler depend on it.
     */
    public String getSetting(String key) {
        return prefs.getString(key, "0");
    }

    public String getSettingById(int id) {
        return getSetting(String.valueOf(id));
    }

}
