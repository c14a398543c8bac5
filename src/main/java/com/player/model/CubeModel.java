package com.player.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the GL cube model, which is not rebuilt here: it takes the six faces and the
 * preview and draws nothing.
 */
public class CubeModel extends RenderModel {

    public void setPreview(Bitmap bitmap) {
    }

    public void setFront(Bitmap bitmap) {
    }

    public void setBack(Bitmap bitmap) {
    }

    public void setLeft(Bitmap bitmap) {
    }

    public void setRight(Bitmap bitmap) {
    }

    public void setUp(Bitmap bitmap) {
    }

    public void setDown(Bitmap bitmap) {
    }

    public void prepare(Context context) {
    }
}
