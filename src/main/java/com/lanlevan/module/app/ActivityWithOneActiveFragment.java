package com.lanlevan.module.app;

import android.support.v4.app.Fragment;

import com.lanlevan.module.R;

/**
 * An activity that shows one fragment at a time in fl_dtmodule_base_container. Back is offered to
 * that fragment first.
 */
public abstract class ActivityWithOneActiveFragment extends ActivityWithTitleBar {
    private Fragment activeFragment;

    public void setContentFragment(Fragment fragment) {
        activeFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_dtmodule_base_container, fragment)
                .commitAllowingStateLoss();
    }

    public Fragment getActiveFragment() {
        return activeFragment;
    }

    @Override
    public void onBackPressed() {
        if (activeFragment instanceof FragmentWithTitleBar
                && ((FragmentWithTitleBar) activeFragment).handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
