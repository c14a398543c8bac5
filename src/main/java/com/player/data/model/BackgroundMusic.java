/*
 * Music setting: a source URL, a volume that defaults to 1, and an auto-play flag.
 */
package com.player.data.model;

public class BackgroundMusic {
    public String url;
    public float volume = 1f;
    public boolean autoPlay;
}
