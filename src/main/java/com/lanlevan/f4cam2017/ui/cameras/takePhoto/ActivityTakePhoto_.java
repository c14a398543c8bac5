/*
 * Activity entry point for the take-photo screen: it ties ActivityTakePhoto's afterViews and
 * padViews hooks to every content-view change and provides intent builders for starting it.
 * onCreate makes this object the listener of its own OnViewChangedNotifier, lets the parent
 * create, then sets the one-fragment layout. Each setContentView overload forwards to the platform
 * and then notifies, which calls onViewChanged. The nested ActivityTakePhotoIntentBuilder targets
 * ActivityTakePhoto_ and remembers which kind of caller built it, so startForResult can route the
 * result back to that caller.
 */
package com.lanlevan.f4cam2017.ui.cameras.takePhoto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.f4cam2017.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTakePhoto_ extends ActivityTakePhoto
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in viewHelper makes init_ register this activity with its own helper; the
        // previous notifier is put back once the parent's onCreate has returned.
        OnViewChangedNotifier previousViewProvider = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewProvider);
        // Runs after the earlier value is restored. The overrides below then call afterViews
        // and padViews.
        this.setContentView(R.layout.activity_dtmodule_with_one_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies after the platform call, so calling any of them again runs
     * afterViews and padViews again for the new content.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    /**
     * Starts from a plain Context; startForResult then uses ActivityCompat if that context is an
     * Activity and falls back to startActivity otherwise.
     */
    public static ActivityTakePhotoIntentBuilder intent(Context context) {
        return new ActivityTakePhotoIntentBuilder(context);
    }

    public static ActivityTakePhotoIntentBuilder intent(Fragment supportFragment) {
        return new ActivityTakePhotoIntentBuilder(supportFragment);
    }

    public static ActivityTakePhotoIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new ActivityTakePhotoIntentBuilder(fragment);
    }

    /**
     * When SdkVersionHelper.getSdkInt() is below 5, a first back press (repeat count 0) calls onBackPressed before the
     * default key handling. Otherwise only the default handling runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.afterViews();
        this.padViews();
    }

    public static class ActivityTakePhotoIntentBuilder extends ActivityIntentBuilder<ActivityTakePhotoIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ActivityTakePhotoIntentBuilder(Context context) {
            super(context, ActivityTakePhoto_.class);
        }

        /**
         * Stores the platform Fragment in the fragment field and uses its host activity as the
         * context.
         */
        public ActivityTakePhotoIntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityTakePhoto_.class);
            this.fragment = supportFragment;
        }

        /**
         * Stores the support Fragment in the supportFragment field, which startForResult checks
         * first.
         */
        public ActivityTakePhotoIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityTakePhoto_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Callers are tried in a fixed order: support fragment, platform fragment, then the
            // context. A builder made from an Activity reaches the ActivityCompat branch; one made
            // from an application context reaches the last branch, where the request code is
            // unused and no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                // Launch options are passed only on API 16 and up, where the three-argument
                // overload exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }
}
