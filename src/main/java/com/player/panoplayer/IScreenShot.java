/*
 * Callback that receives a captured screenshot as a Bitmap.
 */
package com.player.panoplayer;

import android.graphics.Bitmap;

public interface IScreenShot {
    void onGetScreenShot(Bitmap bitmap);
}
