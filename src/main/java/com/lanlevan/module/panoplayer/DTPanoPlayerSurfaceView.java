/*
 * Owns a PanoPlayer bound to this surface and turns its scene and video-plugin callbacks into
 * calls on one PanoPlayerViewListener. Each callback checks for the listener first, so events
 * before setPanoPlayerListener are dropped. loadPanoXml hands XML text to the player. resumePlayer
 * and pausePlayer forward to the surface's onResume and onPause, and releasePlayer frees the
 * player.
 */
package com.lanlevan.module.panoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.player.data.model.PanoramaScene;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.renderer.PanoPlayerSurfaceView;

/**
 * A panorama player in a view: it plays an XML configuration and tells its listener.
 */
public class DTPanoPlayerSurfaceView extends PanoPlayerSurfaceView {
    private final PanoPlayer player;
    private PanoPlayerViewListener listener;

    public DTPanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new PanoPlayer(this, context);
        player.setListener(new IPanoPlayerListener() {
            @Override
            public void PanoPlayOnLoading() {
                // Loading reports onPlayStart and loaded reports onPlayStop, so the pair marks the
                // loading span.
                if (listener != null) {
                    listener.onPlayStart();
                }
            }

            @Override
            public void PanoPlayOnEnter(PanoramaScene scene) {
                // Entering a scene is passed on as onPluginReady with that scene.
                if (listener != null) {
                    listener.onPluginReady(scene);
                }
            }

            @Override
            public void PanoPlayOnLoaded() {
                if (listener != null) {
                    listener.onPlayStop();
                }
            }

            @Override
            public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode) {
                if (listener != null) {
                    listener.onPlayerError(errorCode);
                }
            }
        });
        player.setVideoPluginListener(new IPanoPlayerVideoPluginListener() {
            @Override
            public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) {
                if (listener == null) {
                    return;
                }
                // The raw status is passed on first. PREPARED also counts as onPlayStop and
                // BUFFER_EMPTY as onPlayStart, so the same start/stop pair covers buffering during
                // video as well as the first load; other statuses only pass through.
                listener.onPluginStatusChanged(status);
                if (status == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PREPARED) {
                    listener.onPlayStop();
                } else if (status == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY) {
                    listener.onPlayStart();
                }
            }

            @Override
            public void PluginVideoOnError(PanoPlayer.PanoPlayerErrorStatus errorStatus) {
                if (listener != null) {
                    listener.onPlayerStatusError(errorStatus);
                }
            }

            @Override
            public void PluginVideoOnProgressChanged(int current, int buffered, int duration) {
                if (listener != null) {
                    // The three values pass through as given, in the player's own units.
                    listener.onPanoStateChanged(current, buffered, duration);
                }
            }
        });
    }

    public void setPanoPlayerListener(PanoPlayerViewListener listener) {
        this.listener = listener;
    }

    public void loadPanoXml(String xml) {
        PanoPlayerUrl url = new PanoPlayerUrl();
        // The XML is set as content, not as a location to fetch.
        url.setXmlContent(xml);
        player.Play(url);
    }

    public PanoPlayer getPlayer() {
        return player;
    }

    public void resumePlayer() {
        // These call the surface's own lifecycle methods, not methods of the player.
        onResume();
    }

    public void pausePlayer() {
        onPause();
    }

    public void releasePlayer() {
        player.release();
    }
}
