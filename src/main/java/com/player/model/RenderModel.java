/*
 * Base of the render models. Its public fields carry the view state the player sets, such as
 * angles, field of view, flat-mode scale and transition offsets. draw passes rendering to the
 * attached GLPlayerView for the default eye, and the offset and scale setters write into those
 * fields.
 */
package com.player.model;

import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.ViewMode;

/**
 * Stand-in for the GL renderer's model, which is not rebuilt here: it keeps the view values the
 * player sets and draws nothing.
 */
public abstract class RenderModel {
    public ViewMode viewMode = ViewMode.VIEWMODE_DEF;
    public ImageData imageData;
    public boolean isAnimating;
    public float fovy;
    public float fov;
    public float defaultFov;
    public float pitch;
    public float yaw;
    public float roll;
    public float flatYaw;
    /**
     * 1 means no scaling; setWideScale replaces it.
     */
    public float flatScale = 1f;
    public float flatPitch;
    public int viewWidth;
    public int viewHeight;
    public float presetX;
    public float presetY;
    public float transitionFactor;
    public float transitionDepth;
    public float transitionX;
    public float transitionY;
    /**
     * Null until setPlayerView is called, and draw does nothing while it is null.
     */
    protected GLPlayerView playerView;

    public int getProgram() {
        return 0;
    }

    public void draw() {
        if (playerView != null) {
            playerView.renderModeType(GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE);
        }
    }

    public void setPlayerView(GLPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * The offsets go into transitionX and transitionY, not into presetX or presetY.
     */
    public void setXOffset(float xOffset) {
        transitionX = xOffset;
    }

    public void setYOffset(float yOffset) {
        transitionY = yOffset;
    }

    public void setWideScale(float scale) {
        flatScale = scale;
    }

    public float[] getViewMatrix() {
        return null;
    }

    public float[] getProjectionMatrix() {
        return null;
    }

    public float[] getLeftEyeViewMatrix() {
        return null;
    }

    public float[] getRightEyeViewMatrix() {
        return null;
    }

    /** The image's orientation as the renderer uses it. */
    public static class ImageData {
        public float rotation;
        public float panoDegree;
    }
}
