/*
 * Generated companion that injects ActivityLauncher's view and builds its start intents. onCreate
 * registers this activity as a view-change listener under its own notifier, runs the base
 * onCreate, restores the previous notifier and then sets the layout. Each setContentView override
 * fires the notifier, and the callback looks up launchView and then runs afterViews and padViews.
 * The static intent methods return a builder that starts this class from a context, a platform
 * fragment or a support fragment.
 */
package com.lanlevan.f4cam2017.ui;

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
import com.lanlevan.f4cam2017.ui.widget.LaunchView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLauncher_ extends ActivityLauncher
      implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it rather
        // than on the current one. Restoring it afterwards leaves other activities' notifier as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate and the notifier restore; the override
        // below then fires onViewChanged.
        setContentView(R.layout.activity_launcher);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs view injection, afterViews and padViews again.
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

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair the platform does not call onBackPressed, so back is routed to it by hand,
        // for the first press only and not for key repeats.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Injected before afterViews and padViews so those steps see the views.
        launchView = (LaunchView) hasViews.findViewById(R.id.launchView);
        afterViews();
        padViews();
    }

    /**
     * Builds intents for this activity and remembers the fragment it was made from, so
     * startForResult can start from that fragment.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ActivityLauncher_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment itself is kept to
            // start from.
            super(fragment.getActivity(), ActivityLauncher_.class);
            supportFragment = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityLauncher_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Dispatch order is platform fragment first, then support fragment, then the context.
            if (fragment != null) {
                // The form that takes the options exists only from Jelly Bean on; older releases call
                // without a.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
                return;
            }
            if (supportFragment != null) {
                // The support fragment call takes no options, so lastOptions is dropped on this
                // path.
                supportFragment.startActivityForResult(intent, requestCode);
                return;
            }
            // Only an Activity can start for a result; any other context starts plainly, and requestCode
            // is ignored.
            if (context instanceof Activity) {
                // ActivityCompat passes lastOptions along where the platform supports options.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
