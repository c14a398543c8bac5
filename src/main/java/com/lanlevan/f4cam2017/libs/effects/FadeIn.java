/*
 * Fades the view's alpha from 0 to 1 over the configured duration, as the only animator in the
 * shared set.
 */
package com.lanlevan.f4cam2017.libs.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FadeIn extends AnimationEffect {

    @Override
    protected void createAnimators(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(this.duration));
    }

}
