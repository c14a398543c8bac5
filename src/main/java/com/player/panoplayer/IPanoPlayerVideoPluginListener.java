package com.player.panoplayer;

/**
 * What the video plugin tells: its status, its errors and its progress.
 */
public interface IPanoPlayerVideoPluginListener {
    void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);

    void PluginVideoOnError(PanoPlayer.PanoPlayerErrorStatus errorStatus);

    void PluginVideoOnProgressChanged(int current, int buffered, int duration);
}
