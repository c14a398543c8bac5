package com.player.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.player.data.model.Image;
import com.player.render.ImageBuffer;

/**
 * Stand-in for the GL sphere model, which is not rebuilt here: it keeps what the plugins hand it.
 */
public class SphereModel extends RenderModel {
    public boolean bufferMode;
    public float brightness0;
    public float brightness1;
    public float brightness2;
    public float brightness3;
    private Bitmap bitmap;

    public void setScale3K(boolean scale3K) {
    }

    public boolean setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return bitmap != null;
    }

    public void setImage(Image image) {
        imageData = new ImageData();
        imageData.rotation = image.rz;
        imageData.panoDegree = image.degree;
    }

    public void prepare(Context context) {
    }

    public void setBuffer(ImageBuffer buffer) {
    }

    public void setPart(Bitmap part, int index) {
    }
}
