package com.player.panoplayer;

import aurelienribon.tweenengine.TweenManager;

/**
 * Stand-in for the player's view animations, part of the GL renderer that is not rebuilt here:
 * it keeps a tween manager and starts no animation.
 */
public class GradAnimation {
    public TweenManager manager = new TweenManager();

    public GradAnimation(GLPlayerView playerView) {
    }

    public void SetxyAnimation(float xOffset, float yOffset, int changeTime) {
    }

    public void SetpitchAnimation(float pitch) {
    }

    public void SetyawAnimation(float yaw) {
    }

    public void SetfisheyeAnimation(float fov, float pitch, float yaw, float duration) {
    }

    public void SetAnimation(ViewMode mode, float yaw, float pitch, float xOffset, float yOffset, float fov) {
    }
}
