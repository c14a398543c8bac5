/*
 * Flips the view in about its vertical axis from 90 degrees to 0, briefly holding near edge-on at
 * 88, while it scales from 0 to full size and fades in. The fade runs 1.5 times as long, so 1050
 * ms at the default.
 */
package com.lanlevan.f4cam2017.libs.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipBounceIn extends AnimationEffect {

    @Override
    protected void createAnimators(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 0.4f, 0.8f, 1).setDuration(3 * duration / 2),
                ObjectAnimator.ofFloat(view, "scaleX", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(duration),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(duration));




    }
}
