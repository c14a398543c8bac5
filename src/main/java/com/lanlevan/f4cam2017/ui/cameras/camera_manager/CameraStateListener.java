/*
 * Callback pair notified when a camera operation starts and stops.
 */
package com.lanlevan.f4cam2017.ui.cameras.camera_manager;

public interface CameraStateListener {
    void onStart();

    void onStop();
}
