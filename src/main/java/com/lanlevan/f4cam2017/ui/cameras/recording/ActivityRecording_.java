/*
 * Extends ActivityRecording with view-change notification and intent building. onCreate registers
 * this activity on its own notifier and then sets the one-fragment layout. Every setContentView
 * overload notifies after the content is set, which calls onViewChanged and so afterViews and
 * padViews. The nested builder makes an intent for this class and starts it from a support
 * fragment, a framework fragment or a context, whichever it was built with.
 */
package com.lanlevan.f4cam2017.ui.cameras.recording;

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

public final class ActivityRecording_
        extends ActivityRecording
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity. Only listeners registered while it is current are called
     * from the setContentView overloads.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is swapped in around init_ and super.onCreate, and the earlier value
        // is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Registers this activity on viewHelper, the notifier made current just above.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, yet it still reaches viewHelper through
        // the override below, so onViewChanged runs here.
        setContentView(R.layout.activity_dtmodule_with_one_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each of the three overloads notifies after super, so onViewChanged only runs once the new
     * content is in place; every further setContentView call notifies again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Static entry points. Each returns a builder bound to the given starter, and startForResult
     * uses that starter to choose how to launch.
     */
    public static ActivityRecordingBuilder intent(Context context) {
        return new ActivityRecordingBuilder(context);
    }

    public static ActivityRecordingBuilder intent(Fragment fragment) {
        return new ActivityRecordingBuilder(fragment);
    }

    public static ActivityRecordingBuilder intent(android.support.v4.app.Fragment fragment) {
        return new ActivityRecordingBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is forwarded to onBackPressed only when SdkVersionHelper.getSdkInt() is below ECLAIR and the press is
        // not a repeat; super.onKeyDown still runs afterwards.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews runs initViews before padViews.
        afterViews();
        padViews();
    }

    public static class ActivityRecordingBuilder
            extends ActivityIntentBuilder<ActivityRecordingBuilder> {

        /**
         * At most one of fragment and supportFragment is set, by whichever constructor was used;
         * both stay null for the context constructor.
         */
        private Fragment fragment;

        private android.support.v4.app.Fragment supportFragment;

        public ActivityRecordingBuilder(Context context) {
            super(context, ActivityRecording_.class);
        }

        public ActivityRecordingBuilder(Fragment fragment) {
            // getActivity() is null for a detached fragment, and that value becomes the builder's
            // context.
            super(fragment.getActivity(), ActivityRecording_.class);
            this.fragment = fragment;
        }

        public ActivityRecordingBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityRecording_.class);
            this.supportFragment = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context,
         * then any other context. Launch options (lastOptions) are passed on JELLY_BEAN and above,
         * and always on the Activity branch through ActivityCompat. The plain-context branch calls
         * startActivity, so requestCode is not used there and no result comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    }
                    else
                        {
                            fragment.startActivityForResult(intent, requestCode);
                        }
                }
                else
                    {
                        if (context instanceof Activity) {
                            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                        }
                        else
                            {
                                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                                    context.startActivity(intent, lastOptions);
                                }
                                else
                                    {
                                        context.startActivity(intent);
                                    }
                            }
                    }
            }
        }

    }

}
