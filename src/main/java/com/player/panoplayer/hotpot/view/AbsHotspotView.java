package com.player.panoplayer.hotpot.view;

/**
 * Stand-in for a hotspot's view, drawn by the GL renderer that is not rebuilt here.
 */
public abstract class AbsHotspotView {
}
