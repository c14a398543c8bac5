/*
 * Callbacks for the play, stop, release, pause and resume events of a hotspot view, each passed
 * the AbsHotspotView concerned.
 */
package com.player.render;

import com.player.panoplayer.hotpot.view.AbsHotspotView;

public interface HotspotListener {

       public  void onPlay( AbsHotspotView hotspotView );
    public  void onStop( AbsHotspotView hotspotView );
    public  void onRelease( AbsHotspotView hotspotView );
    public  void onPause( AbsHotspotView hotspotView );
    public  void onResume( AbsHotspotView hotspotView );
}
