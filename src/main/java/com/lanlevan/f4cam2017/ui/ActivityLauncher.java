/*
 * Splash screen that hides the title bar, goes full screen and plays the launch animation. When
 * the animation ends it opens the main screen if the device is already connected to the camera, or
 * the guide otherwise. It then finishes itself so back does not return here. Back presses are
 * ignored while it runs.
 */
package com.lanlevan.f4cam2017.ui;

import android.view.WindowManager;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.f4cam2017.libs.NetControl;
import com.lanlevan.f4cam2017.ui.home.ActivityGuide_;
import com.lanlevan.f4cam2017.ui.home.ActivityMain_;
import com.lanlevan.f4cam2017.ui.widget.LaunchView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_launcher)
public class ActivityLauncher extends ActivityBase implements LaunchView.LaunchAnimationListener {
    @ViewById(R.id.launchView)
    LaunchView         launchView;

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        launchView.setLaunchAnimationListener(this);
        launchView.startLaunchAnimation();
        // onLaunchAnimationEnd reads netControl, so it must be assigned before the animation can
        // end.
        netControl = new NetControl(getContext());
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {

    }

    NetControl netControl;

    @Override
    public void onLaunchAnimationEnd() {
        if (netControl.isConnectedTo(F4Camera.get())) {
            ActivityMain_.intent(this).start();
        } else {
            ActivityGuide_.intent(this).start();
        }
        finish();
    }
}
