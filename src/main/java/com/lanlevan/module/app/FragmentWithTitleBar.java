package com.lanlevan.module.app;

import android.support.v4.app.Fragment;

import com.lanlevan.module.widget.DTMenuItem;

/**
 * A fragment shown below its activity's title bar.
 */
public abstract class FragmentWithTitleBar extends Fragment {

    protected abstract ActivityWithTitleBar getTitleBarActivity();

    public abstract void showToast(String message);

    public abstract void showToast(int stringId);

    protected boolean prepareMenu(DTMenuItem menuItem) {
        return false;
    }

    /** True when the fragment has handled Back. */
    protected boolean handleBackPress() {
        return false;
    }
}
