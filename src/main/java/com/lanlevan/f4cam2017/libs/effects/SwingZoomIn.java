/*
 * Brings the view in at double size, tilted 25 degrees and shifted 80 pixels to the right, and
 * eases all three to rest over the duration. Alpha fades from 0 to 1 over 1.5 times the duration.
 * Scale and rotation turn about the centre pivot set before play.
 */
package com.lanlevan.f4cam2017.libs.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SwingZoomIn extends AnimationEffect {

    @Override
    protected void createAnimators(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(duration),
                ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(duration),
                ObjectAnimator.ofFloat(view, "rotation", 25, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "translationX", 80, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(3 * duration / 2));

    }
}
