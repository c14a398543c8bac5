/*
 * Collects URIs with add; start then queues one decode per non-empty URI on a single background
 * thread and posts each result to the main thread, as onLoadingComplete with the bitmap or
 * onLoadingError.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the images added, one after another in the order added, and reports each on the main
 * thread. Empty URIs are skipped.
 */
public class ImageLoader {
    /**
     * Static, so the loads of every ImageLoader share one thread and run one at a time in the
     * order submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final PanoImageCallback callback;
    private final List<String> uris = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(PanoImageCallback callback) {
        this.callback = callback;
    }

    public void add(String uri) {
        uris.add(uri);
    }

    public void start() {
        // The list is kept after start, so calling it again loads every URI again.
        for (final String uri : uris) {
            if (TextUtils.isEmpty(uri)) {
                continue;
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = load(uri);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                callback.onLoadingComplete(uri, null, bitmap);
                            } else {
                                // Any failure, a thrown exception or an undecodable file alike, is
                                // reported as an IO error with no cause.
                                callback.onLoadingError(uri, null, new FailReason(FailReason.FailType.IO_ERROR, null));
                            }
                        }
                    });
                }
            });
        }
    }

    private static Bitmap load(String uri) {
        try {
            // http and https go through a URL stream; any other string is read as a file path.
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                try (InputStream in = new URL(uri).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
        } catch (Exception e) {
            return null;
        }
    }
}
