package com.player.util;

/**
 * Kept by the calibration; the circle itself is found by CircleResult.detect.
 */
public class CircleDetector {
}
