package com.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/**
 * A frame of a video, through the platform's frame retriever; an image file gives itself.
 */
public class FfmpegUtils {

    /** The first frame, or null when none can be read. */
    public Bitmap geVideoThumbBitmap(String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image != null) {
            return image;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
