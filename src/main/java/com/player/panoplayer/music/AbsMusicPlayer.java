/*
 * Contract for a music player: create, start, stop, pause, resume and release playback, plus a
 * volume setter and a playing query.
 */
package com.player.panoplayer.music;

/**
 * A music player of the panorama: a scene's or a hotspot's music.
 */
public abstract class AbsMusicPlayer {

    public enum PlayerState {
        None, Stop, Playing, Pause
    }

    /**
     * Starts as None; the enum also offers Stop, Playing and Pause.
     */
    protected PlayerState state = PlayerState.None;

    public abstract String getId();

    public abstract void initPlayer();

    public abstract boolean startBackgroundMusic();

    public abstract boolean stopBackgroundMusic();

    public abstract boolean pauseBackgroundMusic();

    public abstract boolean resumeBackgroundMusic();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void setBackgroundVolume(float volume);
}
