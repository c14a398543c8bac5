/*
 * A new scene passes its image to the plugin's own sphere model, hands that model to the player,
 * then plays the image URL in a fresh media player. Status goes to UNPREPARED, then to PREPARED
 * and PLAYING once preparation completes, and to FINISH at the end. Each step and any error reach
 * the player's video listener if one is set.
 */
package com.player.panoplayer.plugin;

import com.player.data.model.PanoramaScene;
import com.player.model.SphereModel;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a scene's video through the media player and tells the player's video listener how it
 * goes. Its drawing, part of the GL renderer, is a stand-in: startdraw and enddraw do nothing.
 */
public class VideoPlugin extends Plugin implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    private IjkMediaPlayer mediaPlayer;
    private final SphereModel model = new SphereModel();

    public VideoPlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    public void SetPanoData(PanoramaScene scene) {
        super.SetPanoData(scene);
        model.setImage(scene.image);
        panoplayer.setMode(model);
        play(scene.image.url);
    }

    private void play(String url) {
        // Any previous media player is released first, so at most one exists and the old one sends
        // no more callbacks.
        release();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            // On a bad source the new player stays assigned but unprepared, and no status is sent.
            notifyError();
            return;
        }
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED);
        mediaPlayer.prepareAsync();
    }

    /** Plays the scene's video again from the start. */
    public void replayer() {
        // Does nothing before the first SetPanoData.
        if (panoramaData != null) {
            play(panoramaData.image.url);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            // Listeners are cleared before release so no callback reaches this plugin afterwards;
            // setting the field to null makes a second call do nothing.
            mediaPlayer.resetListeners();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void DisablePlugin() {
        release();
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean GetVideoHardcodecs() {
        return isMediacodeC;
    }

    public void startdraw() {
    }

    public void enddraw() {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PREPARED);
        mp.start();
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_FINISH);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        notifyError();
        // Returning true marks the error as handled, which in the MediaPlayer convention keeps
        // onCompletion from firing.
        return true;
    }

    private void status(PanoPlayer.PanoVideoPluginStatus status) {
        IPanoPlayerVideoPluginListener listener = panoplayer.getVideoPluginListener();
        if (listener != null) {
            listener.PluginVideoOnStatusChanged(status);
        }
    }

    private void notifyError() {
        IPanoPlayerVideoPluginListener listener = panoplayer.getVideoPluginListener();
        if (listener != null) {
            // Every failure, whether from setDataSource or from the media player, is sent with
            // this one status; what and extra are not passed on.
            listener.PluginVideoOnError(PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_NERWORK);
        }
    }
}
