/*
 * Turns single-finger drags into yaw and pitch angles and two-finger pinches into a zoom scale,
 * exposed as public fields. The touch listener tracks a mode. A gesture's first move only enters
 * drag or pinch mode and records its start point or finger distance, and later moves apply deltas.
 * A change in finger count or lifting the finger resets the mode. Drag updates clamp yaw and pitch
 * to ±0.8, and pinch updates clamp scale to 0.5..3.
 */
package com.player.render;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class GestureController  {
	private final int modeNone = 0;
    private final int modeDrag = 1;
    private final int modePinch = 2;
    private int mode = modeNone;
    private float pinchDistance = 0.0f;
    private float lastX, lastY;

    public float scale = 1, yaw = 0, pitch = 0;

    Context context;

    public GestureController(Context context) {
        this.context = context;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int pointerCount = event.getPointerCount();

            // These checks keep the mode in step with the finger count. One pointer while not
            // dragging clears state and takes its position, and more pointers while not pinching
            // clear state. Going from drag to pinch therefore restarts from mode none, so the
            // first pinch move only records a distance.
            if (pointerCount == 1 && mode != modeDrag) {
                reset();
                lastX = event.getX();
                lastY = event.getY();
            } else if (pointerCount > 1 && mode != modePinch) {
                reset();
            }


            switch (event.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    if (pointerCount == 1) {

                        if (mode == modeNone) {
                            mode = modeDrag;
                            lastX = event.getX();
                            lastY = event.getY();
                        } else {
                            // The delta is taken from the previous event, since lastX and lastY
                            // are overwritten at the end of every event. A 100 px move to the
                            // right adds 0.25 to yaw.
                            float dx = event.getX() - lastX;
                            float dy = event.getY() - lastY;
                            // 每个屏幕像素拖动，对应多少个弧度？
                            yaw += dx * 0.0025;


                            if (yaw > 0.8f) {
                                yaw = 0.8f;
                            }

                            if(yaw <-0.8f)
                            {
                                yaw = -0.8f;
                            }


                            // 拖动的时候，只有在相机缩放至1.3倍之上的时候才允许拖动时改变pitch
                            if (scale > 1.3f) {
                                // Upward motion (negative dy) raises pitch: a dy of -80 px adds
                                // 0.2.
                                pitch -= dy * 0.0025;
                            } else {
                                // 缩放不够时，pitch 归零
                                pitch =  0.0f ;
                            }

                            if (pitch > 0.8f) {
                                pitch = 0.8f;
                            }

                            if(pitch < -0.8f)
                            {
                                pitch = -0.8f;
                            }
                        }
                    } else {
                        if (mode == modeNone) {
                            mode = modePinch;
                            pinchDistance = getPinchDistance(event);
                        } else {
                            float distance = getPinchDistance(event);

                            // A change of 2 px or less doesn't zoom. The baseline is still updated
                            // below, so such small steps never add up.
                            if (Math.abs(distance - pinchDistance) > 2) {
                               applyZoom(distance, pinchDistance);
                            }

                            pinchDistance = distance;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    reset();
                    break;
                default:
                    break;
            }

            // Stored for every event, including after a reset, so the next drag delta starts from
            // this event's point.
            lastX = event.getX();
            lastY = event.getY();

            // Returning true consumes every touch event on the view.
            return true;

        }
    };

    private void reset() {
        pinchDistance = 0.0f;
        lastX = 0;
        lastY = 0;
        mode = modeNone;
    }

    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Divides the change in finger distance by the screen diagonal, so a pinch of the same size
     * has a similar effect on any screen: scale changes by (distance - d) * 2.5 / diagonal * 2. On
     * a 1080x1920 screen (diagonal about 2203), fingers moving 100 px apart add about 0.227.
     */
    private void applyZoom(float distance, float d) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        float length = displayMetrics.heightPixels;
        float pinchRate = 2.5f;
        double full = Math.sqrt((length * length) + (width * width));

        scale += ((distance - d) * pinchRate / full) * 2;

        if (scale > 3) {
            scale = 3.0f;
        } else if (scale < 0.5f) {
            scale = 0.5f;
        }

    }
}
