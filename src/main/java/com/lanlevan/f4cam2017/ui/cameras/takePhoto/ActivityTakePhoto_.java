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

import org.androidannotations.api.b_2;
import org.androidannotations.api.f.c;

/**
 * Sets the content layout after onCreate, and binds views whenever any setContentView overload
 * runs.
 */
public final class ActivityTakePhoto_ extends ActivityTakePhoto
        implements org.androidannotations.api.f.a, org.androidannotations.api.f.b {

    private final c viewHelper = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousViewProvider = c.a(this.viewHelper);
        this.registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousViewProvider);
        // Runs after the earlier value is restored. The overrides below then call initBaseViews
        // and padViews.
        this.setContentView(R.layout.activity_dtmodule_with_one_fragment);
    }

    private void registerInjector(Bundle bundle) {
        c.a((org.androidannotations.api.f.b) this);
    }

    /**
     * All three overloads end with the same call, so views are bound however the content is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHelper.a((org.androidannotations.api.f.a) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.a((org.androidannotations.api.f.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.a((org.androidannotations.api.f.a) this);
    }

    public static ActivityTakePhotoIntentBuilder intentBuilder(Context context) {
        return new ActivityTakePhotoIntentBuilder(context);
    }

    public static ActivityTakePhotoIntentBuilder intentBuilder(Fragment supportFragment) {
        return new ActivityTakePhotoIntentBuilder(supportFragment);
    }

    public static ActivityTakePhotoIntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new ActivityTakePhotoIntentBuilder(fragment);
    }

    /**
     * When b_2.a() is below 5, a first back press (repeat count 0) calls onBackPressed before the
     * default key handling. Otherwise only the default handling runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (b_2.a() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void a(org.androidannotations.api.f.a finder) {
        this.initBaseViews();
        this.padViews();
    }

    public static class ActivityTakePhotoIntentBuilder extends org.androidannotations.api.a.a<ActivityTakePhotoIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ActivityTakePhotoIntentBuilder(Context context) {
            super(context, ActivityTakePhoto_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment must be attached, or
         * getActivity() returns null.
         */
        public ActivityTakePhotoIntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityTakePhoto_.class);
            this.fragment = supportFragment;
        }

        public ActivityTakePhotoIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityTakePhoto_.class);
            this.supportFragment = fragment;
        }

        /**
         * Tries the support fragment, then the framework fragment, then an Activity context, then
         * a plain Context. A plain Context starts the activity without requestCode, so no result
         * comes back. Before Jelly Bean the options bundle is dropped.
         */
        @Override
        public void a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    fragment.startActivityForResult(c, requestCode);
                }
            } else if (b instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) b), c, requestCode, a);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    b.startActivity(c, a);
                } else {
                    b.startActivity(c);
                }
            }
        }
    }
}
