package com.player.render;

import java.nio.ByteBuffer;

/**
 * Raw RGBA pixels of an image shown by the player.
 */
public class ImageBuffer {
    public int width;
    public int height;
    public ByteBuffer buffer;
}
