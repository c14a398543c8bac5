package com.player.data;

import com.player.data.model.BackgroundMusic;
import com.player.data.model.SceneList;

/**
 * A player configuration: its settings, its scenes and the music over all scenes.
 */
public class PanoConfig {
    public String basePath;
    public ViewerSettings settings;
    public BackgroundMusic backgroundMusic;
    public SceneList scenes = new SceneList();
}
