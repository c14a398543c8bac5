package com.player.data.model;

/**
 * A scene's view: where it looks (degrees), the field of view, their limits and the view mode.
 */
public class View2 {
    public float yaw;
    public float pitch;
    public float fov = 90;
    public float fovMin = 30;
    public float fovMax = 170;
    public float deFovMax;
    public float yawMin = -180;
    public float yawMax = 180;
    public float pitchMin = -90;
    public float pitchMax = 90;
    public float vrFov;
    public float rightEye;
    public float presetX;
    public float presetY;
    public String viewMode;
    public boolean gyroEnable;
}
