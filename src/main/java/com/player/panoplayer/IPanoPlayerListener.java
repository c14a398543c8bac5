package com.player.panoplayer;

import com.player.data.model.PanoramaScene;

/**
 * What the player tells of a scene: loading, entered, loaded, or an error.
 */
public interface IPanoPlayerListener {
    void PanoPlayOnLoading();

    void PanoPlayOnEnter(PanoramaScene scene);

    void PanoPlayOnLoaded();

    void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode);
}
