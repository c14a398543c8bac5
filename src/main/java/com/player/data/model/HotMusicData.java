package com.player.data.model;

/**
 * A hotspot: where it sits in the scene and what it does when used.
 */
public class HotMusicData {
    public String id;
    public String name;
    public float ath;
    public float atv;
    public float nextAth;
    public float nextAtv;
    public float nextFov;
    public float alpha;
    public float scale;
    public float yOffset;
    public String locData;
    public String eventType;
    public String eventArg;
    public String style;
    public String styleArg;
    public boolean hidden;
    public boolean checkRange;
    public boolean vrTiles;
}
