/*
 * Base for the recording screens: holds the timer, four lens indicator views, and the capture mode
 * and camera state that subclasses update. Setup resets the timer and paints every lens green.
 * highlightLens and markLensError repaint one lens green or red by its id, and a back press
 * finishes the activity only while the camera is idle.
 */
package com.lanlevan.f4cam2017.ui.cameras.recording;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.FragmentBase;
import com.lanlevan.f4cam2017.ui.cameras.CameraLens;
import com.lanlevan.f4cam2017.ui.widget.SquareTextView;
import com.lanlevan.f4cam2017.ui.widget.ViewTimer;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class FragmentRecording extends FragmentBase {

    @ViewById(R.id.viewTimer)
    ViewTimer viewTimer;

    @ViewById(R.id.cameraA)
    SquareTextView cameraASquare;

    @ViewById(R.id.cameraB)
    SquareTextView cameraBSquare;

    @ViewById(R.id.cameraC)
    SquareTextView cameraCSquare;

    @ViewById(R.id.cameraD)
    SquareTextView cameraDSquare;

    protected CaptureMode captureMode = CaptureMode.PIC;

    /**
     * Starts as IDLE; handleBackPress reads it to decide whether leaving is allowed.
     */
    protected CameraState cameraState = CameraState.IDLE;

    @Override
    protected void setupViews() {
        viewTimer.reset();
        resetLensBackgrounds();
    }

    @Override
    protected boolean handleBackPress() {
        switch (cameraState) {
            case IDLE:
                getActivity().finish();
                break;
            case TAKE_PHOTO:
                showToast(R.string.photoIng);
                break;
            case RECORD:
                showToast(R.string.wifi_mediaIsRecording);
                break;
        }
        return true;
    }

    /**
     * Uses the same green drawable as resetLensBackgrounds, so it also undoes an earlier
     * markLensError. A null or unlisted lens changes nothing.
     */
    void highlightLens(CameraLens lens) {
        if (CameraLens.A == lens) {
            setLensActiveBackground(R.id.cameraA);
        }
        else if (CameraLens.B == lens) {
            setLensActiveBackground(R.id.cameraB);
        }
        else if (CameraLens.C == lens) {
            setLensActiveBackground(R.id.cameraC);
        }
        else if (CameraLens.D == lens) {
            setLensActiveBackground(R.id.cameraD);
        }
    }

    void markLensError(CameraLens lens) {
        if (CameraLens.A == lens) {
            setLensErrorBackground(R.id.cameraA);
        }
        else if (CameraLens.B == lens) {
            setLensErrorBackground(R.id.cameraB);
        }
        else if (CameraLens.C == lens) {
            setLensErrorBackground(R.id.cameraC);
        }
        else if (CameraLens.D == lens) {
            setLensErrorBackground(R.id.cameraD);
        }
    }

    void resetLensBackgrounds() {
        cameraASquare.setBackgroundResource(R.drawable.border_button_circle_solid_green);
        cameraBSquare.setBackgroundResource(R.drawable.border_button_circle_solid_green);
        cameraCSquare.setBackgroundResource(R.drawable.border_button_circle_solid_green);
        cameraDSquare.setBackgroundResource(R.drawable.border_button_circle_solid_green);
    }

    /**
     * Looks the lens up by id instead of using the bound field, and skips it if it is absent or
     * not a TextView.
     */
    private void setLensActiveBackground(@IdRes int lensId) {
        View lensView = findViewById(lensId);
        if (null != lensView) {
            if (lensView instanceof TextView) {
                lensView.setBackgroundResource(R.drawable.border_button_circle_solid_green);
            }
        }
    }

    private void setLensErrorBackground(@IdRes int lensId) {
        View lensView = findViewById(lensId);
        if (null != lensView) {
            if (lensView instanceof TextView) {
                lensView.setBackgroundResource(R.drawable.border_button_circle_solid_red);
            }
        }
    }

    /**
     * RecordingFragment stores and reads these by ordinal (PIC 0, RECORD 1, RECORDING 2), so
     * reordering them changes what saved values mean.
     */
    public enum CaptureMode {PIC, RECORD, RECORDING;}

    protected enum CameraState {IDLE, TAKE_PHOTO, RECORD;}

}
