/*
 * Turns each player or video-plugin listener into one whose callbacks run on the main looper of
 * the given context: inline when already there, posted otherwise. The player wrapper also, after
 * forwarding a scene entry, runs calibrateThen, which may calibrate the scene's video through
 * CalibrationManager before calling the CalibrationListener captured when the wrapper was made.
 * That listener lives in a static field, so registerCalibrationListener has to come before
 * wrapListener for the wrapper to use it.
 */
package com.player.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.player.calibration.CalibrationManager;
import com.player.data.model.Image;
import com.player.data.model.Lens;
import com.player.data.model.PanoramaScene;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;

/**
 * Wraps the player's listeners so that they are called on the main thread. Once a scene has been
 * entered, the wrapper of the player listener calibrates the scene's video when it lacks lens
 * parameters, then tells the calibration listener registered with it, which builds the scene.
 */
public final class CallbackUtils {
    /**
     * Read by every wrapper made afterwards; each registration replaces it, and null means scene
     * entries start no calibration step.
     */
    private static CalibrationListener calibrationListener;

    private CallbackUtils() {
    }

    public interface CalibrationListener {
        void afterCalibrationMethodInvoked();
    }

    public static void registerCalibrationListener(CalibrationListener listener) {
        calibrationListener = listener;
    }

    /**
     * A null listener gives a null wrapper, so callers can pass the result straight on.
     */
    public static IPanoPlayerListener wrapListener(Context context, final IPanoPlayerListener listener) {
        if (listener == null) {
            return null;
        }
        final Handler main = new Handler(context.getMainLooper());
        // Read once here: a registration after this call does not reach this wrapper.
        final CalibrationListener afterEnter = calibrationListener;
        return new IPanoPlayerListener() {
            @Override
            public void PanoPlayOnLoading() {
                onMain(main, new Runnable() {
                    @Override
                    public void run() {
                        listener.PanoPlayOnLoading();
                    }
                });
            }

            @Override
            public void PanoPlayOnEnter(final PanoramaScene scene) {
                onMain(main, new Runnable() {
                    @Override
                    public void run() {
                        listener.PanoPlayOnEnter(scene);
                        // Runs after the caller's own entry callback, on the main thread, so that
                        // callback sees the scene before any lens parameters are added.
                        calibrateThen(scene, afterEnter);
                    }
                });
            }

            @Override
            public void PanoPlayOnLoaded() {
                onMain(main, new Runnable() {
                    @Override
                    public void run() {
                        listener.PanoPlayOnLoaded();
                    }
                });
            }

            @Override
            public void PanoPlayOnError(final PanoPlayer.PanoPlayerErrorCode errorCode) {
                onMain(main, new Runnable() {
                    @Override
                    public void run() {
                        listener.PanoPlayOnError(errorCode);
                    }
                });
            }
        };
    }

    public static IPanoPlayerVideoPluginListener wrapListener(Context context, final IPanoPlayerVideoPluginListener listener) {
        if (listener == null) {
            return null;
        }
        final Handler main = new Handler(context.getMainLooper());
        return new IPanoPlayerVideoPluginListener() {
            @Override
            public void PluginVideoOnStatusChanged(final PanoPlayer.PanoVideoPluginStatus status) {
                onMain(main, new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnStatusChanged(status);
                    }
                });
            }

            @Override
            public void PluginVideoOnError(final PanoPlayer.PanoPlayerErrorStatus errorStatus) {
                onMain(main, new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnError(errorStatus);
                    }
                });
            }

            @Override
            public void PluginVideoOnProgressChanged(final int current, final int buffered, final int duration) {
                onMain(main, new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnProgressChanged(current, buffered, duration);
                    }
                });
            }
        };
    }

    /** Fills the video's lens parameters from its calibration when it needs them, then goes on. */
    private static void calibrateThen(PanoramaScene scene, final CalibrationListener afterEnter) {
        // With no registered listener nothing would follow a calibration, so none is started.
        if (afterEnter == null) {
            return;
        }
        final Image image = scene.image;
        // Calibrates only a video with a nonzero device, no lens parameters yet and a view mode
        // other than flat (compared ignoring case); any other scene goes straight to the listener.
        boolean needsCalibration = image.device != 0 && image.lensParams.isEmpty() && "video".equals(image.type)
                && !"flat".equalsIgnoreCase(scene.view.viewMode);
        if (!needsCalibration) {
            afterEnter.afterCalibrationMethodInvoked();
            return;
        }
        CalibrationManager.getInstance().calibrate(image.device, image.url, new com.player.calibration.CalibrationListener() {
            @Override
            public void onSuccess(int type, String videoPath, String tag) {
                // The tag carries the lens fields between underscores: a tag such as
                // "c_1000_960_540" gives dr 1000, centerX 960 and centerY 540; field 0 is not
                // read.
                String[] fields = tag.split("_");
                Lens lens = new Lens();
                lens.dr = Integer.parseInt(fields[1]);
                lens.centerX = Integer.parseInt(fields[2]);
                lens.centerY = Integer.parseInt(fields[3]);
                image.lensParams.add(lens);
                afterEnter.afterCalibrationMethodInvoked();
            }

            @Override
            public void onError(int type, String videoPath) {
                // A failed calibration still lets the scene be built, only without lens
                // parameters.
                afterEnter.afterCalibrationMethodInvoked();
            }
        });
    }

    private static void onMain(Handler main, Runnable task) {
        // Inline when already on the main looper, so the callback stays synchronous there; tasks
        // from other threads are queued and run in the order they were posted.
        if (Looper.myLooper() == main.getLooper()) {
            task.run();
        } else {
            main.post(task);
        }
    }
}
