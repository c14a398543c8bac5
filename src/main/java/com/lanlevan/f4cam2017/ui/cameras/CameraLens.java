package com.lanlevan.f4cam2017.ui.cameras;

/**
 * Four lenses, named with the same letters used in F4SensorStatus.
 */
public enum CameraLens {
    A, B, C, D;
}
