package com.player.panoplayer.plugin;

import com.player.panoplayer.PanoPlayer;

/**
 * Stand-in for the plugin that shows a video while recording it, part of the GL renderer that is
 * not rebuilt here: it plays the video like VideoPlugin.
 */
public class VideoRecordPlugin extends VideoPlugin {

    public VideoRecordPlugin(PanoPlayer player) {
        super(player);
    }
}
