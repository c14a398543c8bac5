/*
 * Receives ImageLoader's result for each URI on the main thread; ImageLoader passes a null view.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface PanoImageCallback {
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingError(String imageUri, View view, FailReason failReason);
}
