/*
 * Keeps camera format events in private SharedPreferences, with one entry per time string mapping
 * to a camera number, and sends them to the calibration server until each one is accepted.
 * putEvent records an event. startPolling starts a timer whose task moves to the main thread and
 * calls pushAllEvents, which sends every stored event through pushEvent. A successful reply
 * removes the entry, and a failed one leaves it stored for the next tick. All access to the
 * preferences goes through the one lazily created instance.
 */
package com.lanlevan.f4cam2017.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Handler;
import android.os.Looper;

import com.lanlevan.f4cam2017.application.network.NetBase;
import com.lanlevan.f4cam2017.application.network.NetBase.NetParam;
import com.lanlevan.f4cam2017.libs.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stores camera format events locally (time -> camera number) and pushes them to the server.
 */
public class FormatEventManager {


    /**
     * Name of the preference file; every key in it is treated as an event time.
     */
    public static final String EVENT_PREFS_NAME = "camera_event";


    private static FormatEventManager instance;
    private final static String TAG = "FormatEventManager";
    private SharedPreferences prefs;
    private Editor editor;
    private Timer timer;
    private TimerTask timerTask;

    private FormatEventManager() {
        // The preferences are read through App, so App must be set up before the first getInstance
        // call. One Editor is kept and reused for every write.
        prefs = App.getInstance().getSharedPreferences(EVENT_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        OnSharedPreferenceChangeListener listener = new OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            }
        };
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static FormatEventManager getInstance() {
        if (instance == null) {
            instance = new FormatEventManager();
        }
        return instance;
    }

    /**
     * Pushes all stored events right away and then once a minute.
     */
    public void startPolling() {
        // Each call starts a new Timer thread. The task only posts to the main looper, so pushes
        // run on the main thread every 60,000 ms, the first one without delay.
        timer = new Timer();
        timerTask = new EventPushTask();
        timer.schedule(timerTask, 0, 60 * 1000);
    }

    public void putEvent(String time, String number) {
        Logger.log(TAG, "put event " + number + " | " + time);
        // The time is the key, so a second event with the same time replaces the earlier number.
        // commit writes synchronously before it returns.
        editor.putString(time, number);
        editor.commit();

    }

    public void removeEvent(String time, String number) {
        Logger.log(TAG, "remove event " + number + " | " + time);
        // Only the time key decides what is removed; number is used just for the log.
        editor.remove(time);
        editor.commit();
    }

    public Map<String, String> getAllEvents() {
        Map<String, String> out = new HashMap<String, String>();
        Map<String, ?> map = prefs.getAll();
        Set<String> KeySet = map.keySet();
        if (KeySet == null || KeySet.isEmpty()) {
        } else {
            for (String time : KeySet) {
                try {
                    // A value stored as another type throws ClassCastException here; that entry is
                    // logged and left out of the result.
                    String number = (String) map.get(time);
                    out.put(time, number);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return out;
    }

    public void pushAllEvents() {
        Map<String, String> map = getAllEvents();
        Set<String> KeySet = map.keySet();
        if (KeySet == null || KeySet.isEmpty()) {
        } else {
            for (String time : KeySet) {
                String number = map.get(time);
                // Requests are asynchronous, so all events are in flight at once and each one is
                // removed on its own success.
                pushEvent(time, number);
            }
        }
    }

    /**
     * Sends one event to the server and removes it locally once it was accepted.
     */
    public void pushEvent(final String time, final String number) {
        // withAction comes first so that the common fields are added. The URL is the calibration
        // base followed by setCameraFormat.
        NetParam params = new NetParam().withAction(NetBase.SET_CAMERA_FORMAT).putString(NetBase.KEY_NUMBER, number).putString(NetBase.KEY_TIME, time);

        NetBase.request(NetBase.BASE_URL_CALIBRATION, NetBase.Method.POST, params, new NetBase.NetCallback<Void>() {
            @Override
            public void onSuccess(int resultCode, NetBase.NetResult<Void> result) {
                Logger.log(TAG, "push event to server:" + time + " - " + number);
                // Failures fall to NetCallback's default, which only logs, so a rejected or
                // unreachable push keeps the event for the next timer tick.
                FormatEventManager.getInstance().removeEvent(time, number);
            }
        });
    }

    /**
     * Runs the push of all stored events on the main thread.
     */
    private static class EventPushTask extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FormatEventManager.getInstance().pushAllEvents();
                }
            });
        }
    }
}
