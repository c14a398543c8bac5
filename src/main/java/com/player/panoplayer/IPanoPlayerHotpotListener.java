package com.player.panoplayer;

/**
 * Told of the hotspots; the tree calls none of its methods.
 */
public interface IPanoPlayerHotpotListener {
}
