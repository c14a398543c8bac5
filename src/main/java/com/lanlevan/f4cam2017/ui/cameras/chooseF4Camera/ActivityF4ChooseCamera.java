/*
 * Hosts ChooseF4CameraFragment as the only content of this annotated activity and sets the
 * choose-camera title when views are initialised.
 */
package com.lanlevan.f4cam2017.ui.cameras.chooseF4Camera;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.ActivityBase;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_dtmodule_with_one_fragment)
public class ActivityF4ChooseCamera extends ActivityBase {

    @Override
    protected void initViews() {
        setTitle(R.string.title_chooseCamera);
        setContentFragment(new ChooseF4CameraFragment());
    }
}
