/*
 * Subclass of ActivityF4ChooseCamera that attaches its layout, fires a view-changed callback
 * whenever content is set, and offers intent builders for starting the screen. onCreate registers
 * this activity with its own OnViewChangedNotifier, so setting the layout leads through
 * onViewChanged to afterViews and padViews. IntentBuilder_ chooses how to launch depending on
 * whether it was built from a support fragment, a platform fragment or a plain context.
 */
package com.lanlevan.f4cam2017.ui.cameras.chooseF4Camera;

import android.app.Activity;
import android.content.Context;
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

public final class ActivityF4ChooseCamera_
    extends com.lanlevan.f4cam2017.ui.cameras.chooseF4Camera.ActivityF4ChooseCamera
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in only around init_ and super.onCreate, so the
        // registration in init_ lands on this activity's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after registration, so the notification it triggers reaches
        // onViewChanged.
        setContentView(R.layout.activity_dtmodule_with_one_fragment);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so afterViews and padViews run again each time
        // content is replaced.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ActivityF4ChooseCamera_.IntentBuilder_ intent(Context context) {
        return new ActivityF4ChooseCamera_.IntentBuilder_(context);
    }

    public static ActivityF4ChooseCamera_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityF4ChooseCamera_.IntentBuilder_(supportFragment);
    }

    public static ActivityF4ChooseCamera_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActivityF4ChooseCamera_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first back press (repeat count 0) calls onBackPressed itself; both
        // branches still return super's result.
        if ((SdkVersionHelper.getSdkInt()
< android.os.Build.VERSION_CODES.ECLAIR
)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if ((event.getRepeatCount() == 0)) {
                        onBackPressed();
                    }
                    break;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews runs before padViews; both are inherited from the base activity.
        afterViews();
        padViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityF4ChooseCamera_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ActivityF4ChooseCamera_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as context, and the fragment is kept so a result can
            // be routed back to it.
            super(fragment.getActivity(), ActivityF4ChooseCamera_.class);
            supportFragment = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityF4ChooseCamera_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then an Activity
            // context. A non-Activity context starts the screen with no request code, so no result
            // comes back; lastOptions is passed only on JELLY_BEAN or later.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
