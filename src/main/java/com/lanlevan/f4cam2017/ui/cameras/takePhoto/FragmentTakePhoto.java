/*
 * Base take-photo screen that drives a shutter button and four lens indicators, leaving the actual
 * capture to subclasses. A shutter click disables the button and calls takePhoto, so each
 * implementation must enable it again once the capture ends. markLensOk and markLensError map a
 * lens to one of the four indicator views and give it a green or red circle background;
 * resetLensButtons turns all four green.
 */
package com.lanlevan.f4cam2017.ui.cameras.takePhoto;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.FragmentBase;
import com.lanlevan.f4cam2017.ui.cameras.CameraLens;
import com.lanlevan.f4cam2017.ui.widget.SquareTextView;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class FragmentTakePhoto extends FragmentBase {

    protected enum CameraState {
        IDLE,
        TAKE_PHOTO,
        RECORD
    }

    /**
     * Subclasses store these ordinals as the camera mode setting and turn the stored number back
     * with values()[n], so the declaration order PIC=0, RECORD=1, RECORDING=2 must stay fixed.
     */
    public enum CaptureMode {
        PIC,
        RECORD,
        RECORDING
    }

    protected CaptureMode captureMode = CaptureMode.PIC;
    protected CameraState cameraState = CameraState.IDLE;

    //UI views
    @ViewById(R.id.cameraA)
    SquareTextView cameraAButton;
    @ViewById(R.id.cameraB)
    SquareTextView cameraBButton;
    @ViewById(R.id.cameraC)
    SquareTextView cameraCButton;
    @ViewById(R.id.cameraD)
    SquareTextView cameraDButton;

    @ViewById(R.id.takePhoto)
    ImageView takePhotoButton;

    /**
     * getClass() gives the runtime class, so in a subclass this holds that subclass's simple name,
     * not FragmentTakePhoto.
     */
    private final String simpleClassName = FragmentTakePhoto.this.getClass().getSimpleName();



    @Override
    protected void setupViews() {

    }

    @Click(R.id.takePhoto)
    void onShutterClick() {
        // Disabled before the capture starts, so further taps do nothing until takePhoto's result
        // path enables the button again.
        takePhotoButton.setEnabled(false);
        takePhoto();
    }

    abstract void takePhoto();

    void markLensOk(CameraLens cameraLens) {
        // A null lens, or any lens other than A to D, matches no branch and changes nothing.
        if (CameraLens.A == cameraLens) {
            setLensGreen(R.id.cameraA);
        } else if (CameraLens.B == cameraLens) {
            setLensGreen(R.id.cameraB);
        } else if (CameraLens.C == cameraLens) {
            setLensGreen(R.id.cameraC);
        } else if (CameraLens.D == cameraLens) {
            setLensGreen(R.id.cameraD);
        }
    }

    void markLensError(CameraLens cameraLens) {
        if (CameraLens.A == cameraLens) {
            setLensRed(R.id.cameraA);
        } else if (CameraLens.B == cameraLens) {
            setLensRed(R.id.cameraB);
        } else if (CameraLens.C == cameraLens) {
            setLensRed(R.id.cameraC);
        } else if (CameraLens.D == cameraLens) {
            setLensRed(R.id.cameraD);
        }
    }

    /**
     * Unlike the helpers below, this uses the bound fields directly, so the views must be bound
     * before it is called.
     */
    void resetLensButtons() {
        cameraAButton.setBackgroundResource(R.drawable.border_button_circle_solid_green);
        cameraBButton.setBackgroundResource(R.drawable.border_button_circle_solid_green);
        cameraCButton.setBackgroundResource(R.drawable.border_button_circle_solid_green);
        cameraDButton.setBackgroundResource(R.drawable.border_button_circle_solid_green);
    }

    private void setLensGreen(@IdRes int rId) {
        // findViewById may return null once no view exists; the null and type checks then make
        // this a no-op.
        View v = findViewById(rId);
        if(v != null && v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setBackgroundResource(R.drawable.border_button_circle_solid_green);
        }
    }

    private void setLensRed(@IdRes int rId) {
        View v = findViewById(rId);
        if(v != null && v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setBackgroundResource(R.drawable.border_button_circle_solid_red);
        }
    }
}
