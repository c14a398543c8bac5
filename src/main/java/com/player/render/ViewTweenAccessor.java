/*
 * Adapts a GLPlayerView to the Universal Tween Engine's TweenAccessor so tweens can animate its
 * camera and transition values. Each type constant sets which values travel in the float array and
 * in what order. getValues fills the array from the view's gesture and model and returns the
 * count, and setValues writes the interpolated array back. The two switches must keep the same
 * slot order for each type, or a tween drives the wrong field.
 */
package com.player.render;

import aurelienribon.tweenengine.TweenAccessor;

import com.player.panoplayer.GLPlayerView;

public class ViewTweenAccessor implements TweenAccessor {


    public static final int TYPE_FOV= 1;

    //fov + transitionFactor
    public static final int TYPE_FOV_F= 2;


    public static final int TYPE_PITCH_F= 3;

    /**
     * Slots: fovy, pitch, yaw, transitionFactor.
     */
    public static final int TYPE_FOV_PITCH_YAW_F= 4;


    /**
     * getViewValues returns 0 values for this type, and setViewValues does nothing for it.
     */
    public static final int TYPE_UNUSED_5 = 5;

    /**
     * Slots: fovy, pitch, yaw, transitionFactor, transitionDepth.
     */
    public static final int TYPE_FOV_PITCH_YAW_F_D = 6;

    public static final int TYPE_T_U= 7;

    public static final int TYPE_PITCH= 8;

    public static final int TYPE_YAW= 9;

    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        // The cast requires target to be a GLPlayerView, otherwise it throws ClassCastException.
        return getViewValues((GLPlayerView) target, tweenType, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {
            setViewValues((GLPlayerView) target, tweenType, newValues);
    }


    /**
     * Returns 0 for a null target or an unknown type. returnValues must be at least as long as the
     * returned count, which is up to 5 for type 6.
     */
    public int getViewValues(GLPlayerView target, int tweenType, float[] returnValues) {
        int returnValue = 0;
        if (target != null) {
            switch (tweenType) {
                case TYPE_FOV: {

                    returnValues[0] = target.gesture.getFovy();
                    returnValue = 1;
                }
                break;

                case TYPE_FOV_F: {

                    returnValues[0] = target.gesture.getFovy();
                    returnValues[1] = target.model.transitionFactor;
                    returnValue = 2;

                }
                break;

                case TYPE_PITCH_F: {
                    // Pitch is taken from index 1 of getEuler, and yaw from index 2 in the types
                    // below.
                    returnValues[0] = target.gesture.getEuler()[1];

                    returnValues[1] = target.model.transitionFactor;
                    returnValue = 2;
                }
                break;

                case TYPE_FOV_PITCH_YAW_F: {

                    returnValues[0] = target.gesture.getFovy();
                    returnValues[1] = target.gesture.getEuler()[1];
                    returnValues[2] = target.gesture.getEuler()[2];
                    returnValues[3] = target.model.transitionFactor;
                    returnValue = 4;

                }
                break;
                case TYPE_UNUSED_5 : {
                    returnValue = 0;

                }
                break;

                case TYPE_FOV_PITCH_YAW_F_D : {
                    returnValues[0] = target.gesture.getFovy();
                    returnValues[1] = target.gesture.getEuler()[1];
                    returnValues[2] = target.gesture.getEuler()[2];
                    returnValues[3] = target.model.transitionFactor;
                    returnValues[4] = target.model.transitionDepth;
                    returnValue = 5;
                }break;

                case TYPE_T_U : {
                    returnValues[0] = target.model.transitionX;
                    returnValues[1] = target.model.transitionY;
                    returnValue = 2;
                }break;

                case TYPE_PITCH: {

                    // Types 8 and 9 read the gesture's pitch and yaw fields directly instead of
                    // going through getEuler.
                    returnValues[0] = target.gesture.pitch;
                    returnValue = 1;

                }break;


                case TYPE_YAW: {

                    returnValues[0] = target.gesture.yaw;
                    returnValue = 1;

                }break;


            }
        }
        return returnValue;
    }


    public void setViewValues(GLPlayerView target, int tweenType, float[] newValues) {
        // Writes also require a model. A null model here skips every type, while getViewValues
        // checks only target.
        if (target != null && target.model != null) {
            switch (tweenType) {
                case TYPE_FOV: {


                    target.gesture.setFovy(newValues[0]);
                }
                break;

                case TYPE_FOV_F: {

                    target.gesture.setFovy(newValues[0]);
                    target.model.transitionFactor =  newValues[1];
                }
                break;


                case TYPE_PITCH_F: {

                    target.gesture.setPitch(newValues[0]);
                    target.model.transitionFactor = newValues[1];
                }
                break;


                case TYPE_FOV_PITCH_YAW_F : {

                    target.gesture.setFovy(newValues[0]);
                    // Pitch and yaw go to both gesture and model so the two stay in step; pitch
                    // goes to the gesture through setPitch, while yaw is assigned as a field.
                    target.gesture.setPitch(newValues[1]);
                    target.model.pitch = newValues[1];
                    target.gesture.yaw = newValues[2];
                    target.model.yaw = newValues[2];
                    target.model.transitionFactor = newValues[3];

                }break;

                case TYPE_FOV_PITCH_YAW_F_D : {

                    target.gesture.setFovy(newValues[0]);
                    target.gesture.setPitch(newValues[1]);
                    target.model.pitch = newValues[1];
                    target.gesture.yaw = newValues[2];
                    target.model.yaw = newValues[2];
                    target.model.transitionFactor = newValues[3];
                    // transitionDepth is written only by this type.
                    target.model.transitionDepth = newValues[4];

                }break;

                case TYPE_T_U : {

                    target.model.transitionX= newValues[0];
                    target.model.transitionY= newValues[1];
                }break;

                case TYPE_PITCH: {
                    // Types 8 and 9 write only the gesture field and leave the model's pitch and
                    // yaw unchanged.
                    target.gesture.pitch= newValues[0];
                }break;
                case TYPE_YAW: {
                    target.gesture.yaw= newValues[0];
                }break;

            }
        }
    }


}
