package com.player.data;

/**
 * The configuration's settings: the scene to start with, the title and the view options.
 */
public class ViewerSettings {
    public String initScene;
    public String title;
    public String initMode;
    public boolean enableVr;
}
