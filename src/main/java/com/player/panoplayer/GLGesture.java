package com.player.panoplayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the player's touch and gyro gestures, part of the GL renderer that is not rebuilt
 * here: it keeps the angles and field of view the player sets and consumes touches.
 */
public class GLGesture implements View.OnTouchListener {
    public float yaw;
    public float pitch;
    public float[] gyroEuler = new float[3];
    private float fovy = 90;
    private boolean zoomEnable = true;
    private boolean gyroEnable;

    public GLGesture(Context context, GLPlayerView playerView) {
    }

    public float[] getEuler() {
        return new float[]{0, pitch, yaw};
    }

    public float getFovy() {
        return fovy;
    }

    public void setFovy(float fovy) {
        this.fovy = fovy;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public void setGyroEnable(boolean gyroEnable) {
        this.gyroEnable = gyroEnable;
    }

    public boolean getGyroEnable() {
        return gyroEnable;
    }

    public void setOnClickPanoViewListener(ClickPanoViewListener listener) {
    }

    public void setOnLongClickPanoViewListener(LongClickPanoViewListener listener) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public interface ClickPanoViewListener {
    }

    public interface LongClickPanoViewListener {
    }
}
