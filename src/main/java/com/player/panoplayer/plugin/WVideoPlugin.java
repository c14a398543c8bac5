package com.player.panoplayer.plugin;

import com.player.panoplayer.PanoPlayer;

/**
 * Stand-in for the wide-angle video plugin, part of the GL renderer that is not rebuilt here: it
 * plays the video like VideoPlugin.
 */
public class WVideoPlugin extends VideoPlugin {

    public WVideoPlugin(PanoPlayer player) {
        super(player);
    }
}
