/*
 * Hosts the recording screen: initViews sets the title and installs a new RecordingFragment_ as
 * content, and every menu item click is reported as handled with no action.
 */
package com.lanlevan.f4cam2017.ui.cameras.recording;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_dtmodule_with_one_fragment)
public class ActivityRecording extends ActivityBase {

    @Override
    protected void initViews() {
        setTitle(R.string.recorderVideo);
        setContentFragment(new RecordingFragment_());
    }

    @Override
    protected boolean onMenuItemClick(DTMenuItem menuItem) {
        return true;
    }

}
