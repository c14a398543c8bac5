/*
 * Rotates the view about its vertical axis from -90 degrees, which is edge-on, to 0 over the
 * configured duration.
 */
package com.lanlevan.f4cam2017.libs.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipHorizontalIn extends AnimationEffect {

    @Override
    protected void createAnimators(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", -90, 0).setDuration(duration));
    }
}
