/*
 * Callers fill the public fields; view, preview, image and hotspots start as empty objects.
 */
package com.player.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One scene: its image, preview, view, hotspots and music.
 */
public class PanoramaScene {
    public String id;
    public String name;
    public String title;
    public String thumbUrl;
    public View2 view = new View2();
    public ImageSource preview = new ImageSource();
    public Image image = new Image();
    public List<HotMusicData> hotspots = new ArrayList<>();
    /**
     * Unlike the other object fields, this starts null until assigned.
     */
    public BackgroundMusic backgroundMusic;
}
