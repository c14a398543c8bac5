package com.player.panoplayer.plugin;

import com.player.data.model.PanoramaScene;
import com.player.model.WideAngleModel;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

/**
 * Stand-in for the wide-angle image plugin, part of the GL renderer that is not rebuilt here: it
 * sets a wide-angle model and draws nothing.
 */
public class WideAngleImgPLugin extends Plugin {

    public WideAngleImgPLugin(PanoPlayer player) {
        super(player);
    }

    @Override
    public void SetPanoData(PanoramaScene scene) {
        super.SetPanoData(scene);
        panoplayer.setMode(new WideAngleModel());
    }
}
