/*
 * Draws a stroked ring centred in the view and animates the whole view over 1.5 s, from
 * transparent at half scale to opaque at full scale, then calls the listener. The listener is read
 * only when the animation ends, so it can still be set or changed after the start.
 */
package com.lanlevan.f4cam2017.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The launch screen's animation: a ring that fades in and grows, then tells its listener.
 */
public class LaunchView extends View {
    private static final long DURATION = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LaunchAnimationListener listener;

    public LaunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xd5, 0xa6, 0x03));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void setLaunchAnimationListener(LaunchAnimationListener listener) {
        this.listener = listener;
    }

    public void startLaunchAnimation() {
        // The start values are set just before animating, so a repeated call replays the animation
        // from the beginning.
        setAlpha(0f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without a listener, the end of the animation passes silently.
                if (listener != null) {
                    listener.onLaunchAnimationEnd();
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a quarter of the shorter side: 400x600 px gives 100, a 200 px ring that
        // sits inside the 400 px width together with its 12 px stroke.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    public interface LaunchAnimationListener {
        void onLaunchAnimationEnd();
    }
}
