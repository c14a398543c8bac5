/*
 * Callbacks for a panorama view's player events: playback start and stop, a scene's plugin ready,
 * player and status errors, video plugin status, and progress as current, buffered and duration.
 */
package com.lanlevan.module.panoplayer;

import com.player.data.model.PanoramaScene;
import com.player.panoplayer.PanoPlayer;

/**
 * What DTPanoPlayerSurfaceView tells of its player.
 */
public interface PanoPlayerViewListener {
    void onPlayStart();

    void onPlayStop();

    void onPluginReady(PanoramaScene scene);

    void onPlayerError(PanoPlayer.PanoPlayerErrorCode errorCode);

    void onPlayerStatusError(PanoPlayer.PanoPlayerErrorStatus errorStatus);

    void onPluginStatusChanged(PanoPlayer.PanoVideoPluginStatus status);

    void onPanoStateChanged(int current, int buffered, int duration);
}
