/*
 * Single callback passed a GLPlayerView.ViewModeType value.
 */
package com.player.render;

import com.player.panoplayer.GLPlayerView;

public  interface  ViewModeListener {


    void  renderModeType(GLPlayerView.ViewModeType type);
}
