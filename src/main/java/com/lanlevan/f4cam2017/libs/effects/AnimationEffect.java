/*
 * Base for entrance and attention effects on a view. playAnimation centres the pivot on the view's
 * measured size, has the subclass add its property animators to the one AnimatorSet this instance
 * holds, and then starts that set. Subclasses read the protected duration, which is 700 ms unless
 * setDuration is called before playing.
 */
package com.lanlevan.f4cam2017.libs.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class AnimationEffect {

    private static final int DEFAULT_DURATION = 700;
    protected long             duration       = DEFAULT_DURATION;
    private   AnimatorSet animatorSet    = new AnimatorSet();

    /**
     * Start the animation
     *
     * @param target The view to be animated
     */
    public void playAnimation(View target) {
        centerPivot(target);
        createAnimators(target);
        animatorSet.start();
    }

    protected abstract void createAnimators(View view);

    public void centerPivot(View view) {
        // Example: a view measured at 200 by 100 pivots at (100, 50). Before layout the measured
        // sizes are 0, so the pivot falls on the top-left corner.
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * Set the duration of the animation
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

}
