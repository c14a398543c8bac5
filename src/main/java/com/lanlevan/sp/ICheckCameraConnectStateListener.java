/*
 * Result of a camera connection check: the camera and its reply, or failure.
 */
package com.lanlevan.sp;

import com.lanlevan.sp.hardware.ICamera;

public interface ICheckCameraConnectStateListener {

    void connectCameraSuccess(ICamera camera, String response);

    void connectCameraFailure();
}
