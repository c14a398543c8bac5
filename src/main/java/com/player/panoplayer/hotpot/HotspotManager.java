/*
 * Builds a music player for each music hotspot of a scene and keeps it until ClearHot releases it.
 * Pause and resume go to every kept player. The base path must be set before AddPanoData so that
 * hotspot URLs are resolved against it.
 */
package com.player.panoplayer.hotpot;

import android.content.Context;

import com.player.data.model.BackgroundMusic;
import com.player.data.model.HotMusicData;
import com.player.data.model.PanoramaScene;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.impl.MusicPlayerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The current scene's hotspots. A hotspot whose event is "music" plays the music its argument
 * names, unless it is hidden. Drawing the hotspots is the GL renderer's, not rebuilt here.
 */
public class HotspotManager {
    private static final String EVENT_MUSIC = "music";
    private final Context context;
    /**
     * Owns the players; only ClearHot releases them.
     */
    private final List<AbsMusicPlayer> hotMusic = new ArrayList<>();
    private String basePath;

    public HotspotManager(Context context, PanoPlayer player) {
        this.context = context;
    }

    public void setBasepath(String basePath) {
        this.basePath = basePath;
    }

    public void AddPanoData(PanoramaScene scene) {
        // Players are appended, so adding a scene without calling ClearHot first keeps the
        // previous scene's players as well.
        for (HotMusicData hotspot : scene.hotspots) {
            if (EVENT_MUSIC.equals(hotspot.eventType) && hotspot.eventArg != null) {
                BackgroundMusic music = new BackgroundMusic();
                music.url = PanoPlayerUrl.filterUrl(hotspot.eventArg, basePath);
                // A hidden hotspot still gets a player and stays in the list, but it is not
                // started.
                music.autoPlay = !hotspot.hidden;
                AbsMusicPlayer player = MusicPlayerFactory.get().createHotMusicPlayer(context, music, hotspot);
                hotMusic.add(player);
                if (music.autoPlay) {
                    player.startBackgroundMusic();
                }
            }
        }
    }

    public void ClearHot() {
        // Each player is released before the list is cleared, so no player leaves the list without
        // release().
        for (AbsMusicPlayer player : hotMusic) {
            player.release();
        }
        hotMusic.clear();
    }

    public void pauseHotMusic() {
        for (AbsMusicPlayer player : hotMusic) {
            player.pauseBackgroundMusic();
        }
    }

    public void resumeHotMusic() {
        for (AbsMusicPlayer player : hotMusic) {
            player.resumeBackgroundMusic();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect this manager.
     */
    public List<AbsMusicPlayer> getHotMusicPlayers() {
        return hotMusic;
    }

    /** Drawn by the GL renderer, not rebuilt here. */
    public void Render(GLPlayerView.ViewModeType type) {
    }
}
