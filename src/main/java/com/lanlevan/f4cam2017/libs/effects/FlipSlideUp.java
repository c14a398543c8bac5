/*
 * Flips the view in about its horizontal axis from 90 degrees while sliding it up from 300 pixels
 * below its place. Alpha fades in over 1.5 times the duration.
 */
package com.lanlevan.f4cam2017.libs.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipSlideUp extends AnimationEffect {

    @Override
    protected void createAnimators(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(3 * duration / 2));

    }
}
