package com.player.data.model;

/**
 * One lens's circle and orientation in the image.
 */
public class Lens {
    public int dr;
    public int centerX;
    public int centerY;
    public float yaw;
    public float pitch;
    public float roll;
    public float paramA;
    public float paramB;
    public float paramC;
    public float paramD;
    public float paramE;
}
