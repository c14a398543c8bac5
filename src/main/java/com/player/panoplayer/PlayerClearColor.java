package com.player.panoplayer;

/**
 * The colour the player clears its surface with.
 */
public class PlayerClearColor {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public PlayerClearColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
