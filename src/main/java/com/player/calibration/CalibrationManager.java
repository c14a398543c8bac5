/*
 * Derives a calibration tag for a video by detecting a circle in one of its frames, and caches the
 * tag under a key. All work runs on one worker thread. calibrate picks a key from the file and
 * queues calibrateWithCache, which either returns a cached tag or grabs a frame, detects the
 * circle, builds and saves the tag. Results reach the listener through posts to the main thread.
 * CalibrationCache.init must run before the first lookup, and queuing initCache first on the same
 * worker keeps that order.
 */
package com.player.calibration;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.player.util.CircleDetector;
import com.player.util.FileUtils;
import com.player.util.FfmpegUtils;
import com.player.util.circle.CircleResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalibrationManager {
    private static final int SAMPLE_SIZE = 47;
    /**
     * 1024^3 = 1,073,741,824 bytes, which still fits in int before widening to long; larger files
     * are not hashed.
     */
    private static final long MAX_FILE_SIZE = 1 * 1024 * 1024 * 1024;

    private static CalibrationManager instance;
    /**
     * Bound to the main looper, so every listener callback runs there whichever thread produced
     * the result.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private CircleDetector detector;
    private List<Integer> supportedModes;
    /**
     * A single thread runs queued tasks strictly in submission order, so cache init stays ahead of
     * lookups and calibrations never overlap.
     */
    ExecutorService worker = Executors.newFixedThreadPool(1);
    private FfmpegUtils frameGrabber;

    private CalibrationManager() {
        detector = new CircleDetector();
        // Only these three type values are calibrated; any other type gets onError without
        // touching the cache.
        supportedModes = new ArrayList<>(3);
        supportedModes.add(1);
        supportedModes.add(11);
        supportedModes.add(360);
        frameGrabber = new FfmpegUtils();
    }

    public synchronized static CalibrationManager getInstance() {
        if (instance == null) {
            instance = new CalibrationManager();
        }
        return instance;
    }

    public void initCache(final Context context) {
        worker.submit(new Runnable() {
            @Override
            public void run() {
                CalibrationCache.init(context);
            }
        });
    }

    /**
     * 标定，在后台线程执行，结果在主线程回调
     */
    public void calibrate(final int type, final String videoPath, final CalibrationListener listener) {
        worker.submit(new Runnable() {
            @Override
            public void run() {
                String key;

                // File.length returns 0 for a missing path, so such a path takes the hashing
                // branch.
                if ((new File(videoPath)).length() <= MAX_FILE_SIZE) {
                    key = FileUtils.getFileHash(videoPath);
                } else {
                    //防止文件过大，放弃检索，使用固定的key
                    key = "detu";
                }

                // Every oversized file shares the fixed key and therefore the first tag cached
                // under it. This call only queues another task, which runs after any tasks already
                // waiting.
                calibrateWithCache(type, key, videoPath, listener);
            }
        });
    }

    /**
     * Callers may pass their own key; any valid tag stored under it is returned for videoPath.
     */
    public void calibrateWithCache(final int type, final String key, final String videoPath, final CalibrationListener listener) {
        worker.submit(new Runnable() {
            @Override
            public void run() {
                if (!supportedModes.contains(type)) {
                    notifyError(listener, type, videoPath);
                } else {

                    String tag;

                        /*
                         * 在开始检查之前，先看一下缓存，如果有，直接返回缓存的标定即可，否则就进行标定。
                         */
                    Log.i("ceshi", "开始从缓存中获取标注，key:"+key);
                    tag = CalibrationCache.loadTag(key);
                    Log.i("ceshi", "从缓存中获取标注，key:"+key + "," +tag);

                    if (tag != null) {
                        notifySuccess(listener, type, videoPath, tag);
                    } else {
                        Log.i("ceshi", "缓存无标注，开始截图");
                        Bitmap bitmap = frameGrabber.geVideoThumbBitmap(videoPath);
                        Log.i("ceshi", "截图完成，是否为空："+(bitmap==null));
                        if (bitmap == null) {
                            notifyError(listener, type, videoPath);
                        } else {
                            CircleResult circle = detectCircle(type, bitmap);
                            Log.i("ceshi", "找圆完成，是否为空："+(circle==null));
                            if (circle != null) {
                                // Example: circle r 958.6 at (2016.4, 1008.9) on a 4032x2016 frame
                                // gives 5_958_2016_1008_4032_2016_236.0_0.0_0.0_0.0. The casts
                                // truncate, Locale.ENGLISH keeps ASCII digits, and the ten fields
                                // pass the cache's format check.
                                tag = String.format(Locale.ENGLISH, "5_%d_%d_%d_%d_%d_236.0_0.0_0.0_0.0",
                                        (int) circle.r, (int) circle.centerX, (int) circle.centerY, bitmap.getWidth(), bitmap.getHeight());
                                // The return value of saveTag is not checked, so the listener gets
                                // success even if the store refused the tag.
                                CalibrationCache.saveTag(key, tag);
                                Log.i("ceshi", "缓存标注："+ tag);
                                notifySuccess(listener, type, videoPath, tag);
                            } else {
                                notifyError(listener, type, videoPath);
                            }
                            // Recycled only after the tag has read the bitmap size; the posted
                            // callbacks carry strings, not the bitmap.
                            bitmap.recycle();
                        }
                    }
                }
            }
        });
    }

    /**
     * 追踪坐标
     */
    private CircleResult detectCircle(int type, Bitmap bitmap) {
        // Builds an initial guess scaled from a 4032-pixel-wide reference and passes it to
        // CircleResult.detect. For a 4032x2016 frame and type 1: r = 1008 - 50 = 958, center
        // (2016, 1008), search radius 160. Type 360 starts from half the width instead, giving
        // 2016 - 50 = 1966.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        CircleResult guess = new CircleResult();

        // Kept only for types outside the switch; each supported case overwrites it.
        int radius = 100;

        switch (type) {
            case 1:
                // height / 2 is integer division before the float subtraction, so height 1009 at
                // width 4032 gives 504 - 50 = 454.
                guess.r = (int) (height / 2 - ((width * 1.0f) / 4032 * 50));
                guess.centerX = width / 2;
                guess.centerY = height / 2;
                radius = (int) (width / 4032f * 160);
                break;
            case 11:
                guess.r = (int) (height / 2 - ((width * 1.0f) / 4032 * 50));
                guess.centerX = width / 2;
                guess.centerY = height / 2;
                radius = (int) (width / 4032f * 160);
                break;
            case 360:
                guess.r = (int) (width / 2 - ((width * 1.0f) / 4032 * 50));
                guess.centerX = width / 2;
                guess.centerY = height / 2;
                radius = (int) (width / 4032f * 160);
                break;
        }
        return CircleResult.detect(type, bitmap, guess, SAMPLE_SIZE, radius);
    }

    private void notifySuccess(final CalibrationListener listener, final int type, final String videoPath, final String tag) {
        // With a null listener the result is dropped and nothing is posted.
        if (listener != null) {
           mainHandler.post(new Runnable() {
               @Override
               public void run() {
                   listener.onSuccess(type, videoPath, tag);
               }
           });
        }
    }

    private void notifyError(final CalibrationListener listener, final int type, final String videoPath) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(type, videoPath);
                }
            });
        }
    }
}
