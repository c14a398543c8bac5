/*
 * Activity titled with the takePhoto string that shows a TakePhotoFragmentBinder as its only
 * content fragment.
 */
package com.lanlevan.f4cam2017.ui.cameras.takePhoto;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_dtmodule_with_one_fragment)
public class ActivityTakePhoto extends ActivityBase {
    @Override
    protected void initViews() {
        this.setTitle(R.string.takePhoto);
        setContentFragment(new TakePhotoFragmentBinder());
    }



    /**
     * Returns true for every item, so each menu click is reported as handled without any action.
     */
    @Override
    protected boolean onMenuItemClick(DTMenuItem dtMenuItem) {
        return true;
    }
}
