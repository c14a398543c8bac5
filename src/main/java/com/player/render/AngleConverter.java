package com.player.render;

/**
 * Converts the configuration's angles, in degrees, to the renderer's radians. Yaw turns the
 * other way round in the renderer, so it decreases as the degrees grow.
 */
public final class AngleConverter {

    private AngleConverter() {
    }

    public static float yawToRadians(float degrees) {
        return (float) Math.toRadians(-degrees);
    }

    public static float convert(float degrees) {
        return yawToRadians(degrees);
    }

    public static float pitchToRadians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    /** {yaw, pitch} in radians to a point on the unit sphere. */
    public static float[] sphericalToCartesian(float[] angles) {
        double yaw = angles[0];
        double pitch = angles[1];
        return new float[]{
                (float) (Math.cos(pitch) * Math.sin(yaw)),
                (float) Math.sin(pitch),
                (float) (-Math.cos(pitch) * Math.cos(yaw))};
    }

    /** A point to {yaw, pitch} in radians. */
    public static float[] cartesianToSpherical(float[] xyz) {
        double length = Math.sqrt(xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2] * xyz[2]);
        if (length == 0) {
            return new float[]{0, 0};
        }
        return new float[]{
                (float) Math.atan2(xyz[0], -xyz[2]),
                (float) Math.asin(xyz[1] / length)};
    }
}
