/*
 * Maps each dialog animation name to an AnimationEffect subclass, which getAnimator creates by
 * reflection through its no-argument constructor.
 */
package com.lanlevan.f4cam2017.libs.effects;

/**
 * The dialog animations, one per effect class.
 */
public enum Effectstype {
    FadeIn(FadeIn.class),
    FlipBounceIn(FlipBounceIn.class),
    FlipHorizontalIn(FlipHorizontalIn.class),
    FlipSlideLeft(FlipSlideLeft.class),
    FlipSlideUp(FlipSlideUp.class),
    FlipVerticalIn(FlipVerticalIn.class),
    Shake(Shake.class),
    SlideInDown(SlideInDown.class),
    SlideInLeft(SlideInLeft.class),
    SlideInRight(SlideInRight.class),
    /**
     * The constant name and the class differ here: SlideBottom builds a SlideInUp.
     */
    SlideBottom(SlideInUp.class),
    SpinZoomIn(SpinZoomIn.class),
    SwingZoomIn(SwingZoomIn.class),
    ZoomIn(ZoomIn.class);

    private final Class<? extends AnimationEffect> effectClass;

    Effectstype(Class<? extends AnimationEffect> effectClass) {
        this.effectClass = effectClass;
    }

    /** A new effect each time: an effect keeps the animators it has played. */
    public AnimationEffect getAnimator() {
        try {
            // Class.newInstance needs an accessible no-argument constructor; both reflection
            // errors are rethrown unchecked as IllegalStateException, so callers need no try.
            return effectClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
