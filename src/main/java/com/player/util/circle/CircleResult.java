package com.player.util.circle;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A lens circle in a frame: the bright disc a fisheye lens leaves on a dark border.
 */
public class CircleResult {
    /** Brightness above which a pixel belongs to the disc. */
    private static final int THRESHOLD = 40;

    public int r;
    public int centerX;
    public int centerY;

    /**
     * Finds the disc's edge along sampleSize rays from the guessed centre, between guess.r - range
     * and guess.r + range, and fits a circle to the edge points. Null when too few are found.
     */
    public static CircleResult detect(int type, Bitmap bitmap, CircleResult guess, int sampleSize, int range) {
        List<double[]> edge = new ArrayList<>();
        for (int i = 0; i < sampleSize; i++) {
            double angle = 2 * Math.PI * i / sampleSize;
            double dx = Math.cos(angle);
            double dy = Math.sin(angle);
            for (int d = guess.r + range; d >= Math.max(0, guess.r - range); d--) {
                int x = (int) Math.round(guess.centerX + dx * d);
                int y = (int) Math.round(guess.centerY + dy * d);
                if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight() && brightness(bitmap.getPixel(x, y)) > THRESHOLD) {
                    edge.add(new double[]{guess.centerX + dx * (d + 0.5), guess.centerY + dy * (d + 0.5)});
                    break;
                }
            }
        }
        return edge.size() < 3 ? null : fit(edge);
    }

    private static int brightness(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** Least-squares circle through the points (x² + y² + Dx + Ey + F = 0). */
    private static CircleResult fit(List<double[]> points) {
        double[][] a = new double[3][4];
        for (double[] p : points) {
            double[] row = {p[0], p[1], 1, -(p[0] * p[0] + p[1] * p[1])};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 4; j++) {
                    a[i][j] += row[i] * row[j];
                }
            }
        }
        for (int col = 0; col < 3; col++) {
            int pivot = col;
            for (int row = col + 1; row < 3; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            double[] swap = a[col];
            a[col] = a[pivot];
            a[pivot] = swap;
            if (Math.abs(a[col][col]) < 1e-9) {
                return null;
            }
            for (int row = 0; row < 3; row++) {
                if (row != col) {
                    double factor = a[row][col] / a[col][col];
                    for (int j = col; j < 4; j++) {
                        a[row][j] -= factor * a[col][j];
                    }
                }
            }
        }
        double d = a[0][3] / a[0][0];
        double e = a[1][3] / a[1][1];
        double f = a[2][3] / a[2][2];
        CircleResult result = new CircleResult();
        result.centerX = (int) Math.round(-d / 2);
        result.centerY = (int) Math.round(-e / 2);
        result.r = (int) Math.round(Math.sqrt(d * d / 4 + e * e / 4 - f));
        return result;
    }
}
