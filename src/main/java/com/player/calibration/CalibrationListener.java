/*
 * Receives a calibration's outcome, posted on the main thread by CalibrationManager.
 */
package com.player.calibration;

public interface CalibrationListener {
    void onSuccess(int type, String videoPath, String tag);
    void onError(int type, String videoPath);
}
