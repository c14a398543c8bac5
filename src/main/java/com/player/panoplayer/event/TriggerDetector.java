package com.player.panoplayer.event;

import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;

/**
 * Stand-in for the detector of view-triggered events, part of the GL renderer that is not
 * rebuilt here.
 */
public class TriggerDetector {

    public TriggerDetector(PanoPlayer player) {
    }

    public void clear() {
    }

    public void render(GLPlayerView.ViewModeType type) {
    }
}
