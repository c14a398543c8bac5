/*
 * Callers set the public fields directly; the class also owns a lazily created SphereModel and an
 * optional Bitmap that callers set.
 */
package com.player.data.model;

import android.graphics.Bitmap;

import com.player.model.SphereModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene's image or video: its type and URL, the device that made it and the lens parameters.
 */
public class Image {
    public int device;
    public String type;
    public String calibration;
    public String outputPath;
    public String deviceName;
    public String rectData;
    public String url;
    public float degree;
    public float maskDegree;
    public float rx;
    public float ry;
    public float rz;
    public float hd;
    public float ve;
    public float sg;
    public float st;
    public int width;
    public int height;
    public int oWidth;
    public int oHeight;
    /**
     * Starts empty rather than null.
     */
    public List<Lens> lensParams = new ArrayList<>();
    private SphereModel sphereModel;
    private Bitmap bitmap;

    /**
     * Built on the first call and reused afterwards, so every caller of one Image shares the same
     * model.
     */
    public SphereModel getSphereModel() {
        if (sphereModel == null) {
            sphereModel = new SphereModel();
        }
        return sphereModel;
    }

    /**
     * Stored as given; passing null clears it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
