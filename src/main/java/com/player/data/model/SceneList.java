/*
 * Holds a configuration's scenes in order; the list starts empty.
 */
package com.player.data.model;

import java.util.ArrayList;
import java.util.List;

public class SceneList {
    public List<PanoramaScene> panoramaList = new ArrayList<>();
}
