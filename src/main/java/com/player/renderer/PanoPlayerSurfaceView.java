/*
 * Hosts a GLSurfaceView with a RelativeLayout for hotspots stacked over it, and passes touch and
 * lifecycle on to the surface. A listener given to setGLSurfaceViewEvent becomes the surface's
 * GLES 2 renderer when it also implements GLSurfaceView.Renderer, and it hears of each pause and
 * resume that onPause and onResume forward after the surface has handled them.
 */
package com.player.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The player's view: a GL surface that the player renders into, with a layer for hotspots above
 * it. Touches go to the surface.
 */
public class PanoPlayerSurfaceView extends FrameLayout {
    private final GLSurfaceView glSurfaceView;
    private final RelativeLayout hotLayout;
    private GLSurfaceViewEventListener eventListener;

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glSurfaceView = new GLSurfaceView(context);
        hotLayout = new RelativeLayout(context);
        // Added first, so the surface lies beneath the hot layout added next, whose children draw
        // over the rendered scene.
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(hotLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The player: it renders into the surface and hears of its pauses. */
    public void setGLSurfaceViewEvent(GLSurfaceViewEventListener listener) {
        eventListener = listener;
        if (listener instanceof GLSurfaceView.Renderer) {
            // The client version has to be set before setRenderer, and GLSurfaceView takes a
            // renderer only once, so this is meant to be called once with the renderer.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer((GLSurfaceView.Renderer) listener);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Touch listeners go to the surface, not to this frame.
        glSurfaceView.setOnTouchListener(listener);
    }

    public GLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public RelativeLayout getHotLayout() {
        return hotLayout;
    }

    public void onPause() {
        // The surface's GL thread pauses before the listener hears of it; resume keeps the same
        // order.
        glSurfaceView.onPause();
        if (eventListener != null) {
            eventListener.onGLSurfaceViewPause();
        }
    }

    public void onResume() {
        glSurfaceView.onResume();
        if (eventListener != null) {
            eventListener.onGLSurfaceViewResume();
        }
    }

    public interface GLSurfaceViewEventListener {
        void onGLSurfaceViewPause();

        void onGLSurfaceViewResume();
    }
}
