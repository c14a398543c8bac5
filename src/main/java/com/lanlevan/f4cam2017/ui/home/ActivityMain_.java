/*
 * Subclass of ActivityMain that sets its layout, fills the containerView field and runs its setup
 * hooks. onCreate registers this instance on its own OnViewChangedNotifier, then sets the content
 * view. Every setContentView overload fires that notifier into onViewChanged. The static
 * intent(...) factories return a builder that starts ActivityMain_ from a Context, a platform
 * fragment or a support fragment, as ActivityGuide and TipConnectFragment do.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanlevan.f4cam2017.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMain_
        extends ActivityMain
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ only around init_ and super.onCreate makes the
        // listener registration land on this instance's notifier; the old notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what first fires onViewChanged, so initViews runs only after the layout is
        // in place.
        setContentView(R.layout.activity_dtmodule_with_one_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the new views exist; any later setContentView call binds containerView again
        // and runs the hooks again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityMain_.ActivityMainIntentBuilder intent(Context context) {
        return new ActivityMain_.ActivityMainIntentBuilder(context);
    }

    public static ActivityMain_.ActivityMainIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityMain_.ActivityMainIntentBuilder(supportFragment);
    }

    public static ActivityMain_.ActivityMainIntentBuilder intent(android.app.Fragment fragment) {
        return new ActivityMain_.ActivityMainIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair do back presses reach onBackPressed this way; with ActivityMain's
        // override, exitApp's double-press rule applies there too.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // containerView is bound before both hooks run. afterViews runs initViews, then padViews runs.
        containerView = ((FrameLayout) hasViews.findViewById(R.id.fl_dtmodule_base_container));
        afterViews();
        padViews();
    }

    public static class ActivityMainIntentBuilder
            extends ActivityIntentBuilder<ActivityMainIntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityMainIntentBuilder(Context context) {
            super(context, ActivityMain_.class);
        }

        public ActivityMainIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityMain_.class);
            this.fragment = fragment;
        }

        public ActivityMainIntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's activity supplies the context; keeping the fragment lets
            // startForResult return the result to it.
            super(fragment.getActivity(), ActivityMain_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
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

    }

}
