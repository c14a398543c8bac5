/*
 * Subclass of ActivityAppSetting that binds its view fields and click handlers once the layout is
 * set, and builds intents that start it. onCreate registers this object with a private
 * OnViewChangedNotifier and then sets the layout. Each setContentView override fires that
 * notifier, which calls onViewChanged. onViewChanged looks up every view by id, attaches click
 * listeners that forward to the parent's handler methods, and then runs afterViews and padViews.
 * IntentBuilder chooses how to start the screen, depending on whether it was given a context, a
 * platform fragment or a support fragment.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.widget.SetMenuView;
import com.lanlevan.f4cam2017.ui.widget.swichbutton.SwitchButton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityAppSetting_ extends ActivityAppSetting
        implements HasViews, OnViewChangedListener {


    /**
     * Holds the listener registered in init_; its notifyViewChanged call is what reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this helper as the current notifier during super.onCreate and restores the
        // previous one afterwards, so the registration made in init_ reaches this helper
        // only.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // The layout is set after super.onCreate, so the parent's onCreate runs before any view
        // field is bound.
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Whichever overload is used, setting content rebinds all fields and listeners.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    /**
     * Lets callers write ActivityAppSetting_.intent(context).start(), in the same way the parent
     * opens its other screens.
     */
    public static ActivityAppSetting_.IntentBuilder intent(Context context) {
        return new ActivityAppSetting_.IntentBuilder(context);
    }

    public static ActivityAppSetting_.IntentBuilder intent(Fragment fragment) {
        return new ActivityAppSetting_.IntentBuilder(fragment);
    }

    public static ActivityAppSetting_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityAppSetting_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed here only on platform versions before Eclair,
        // and the event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null for an id missing from the layout, and the null checks below then
        // skip that view's listener.
        documentMenu = ((SetMenuView) hasViews.findViewById(R.id.setting_document));
        cameraTitle = ((TextView) hasViews.findViewById(R.id.setting_camera_title));
        powerOffMenu = ((SetMenuView) hasViews.findViewById(R.id.power_off));
        versionMenu = ((SetMenuView) hasViews.findViewById(R.id.setting_version));
        fwVersionMenu = ((SetMenuView) hasViews.findViewById(R.id.FWVersion));
        micSwitch = ((SwitchButton) hasViews.findViewById(R.id.swb_mic));
        feedbackMenu = ((SetMenuView) hasViews.findViewById(R.id.setting_feedback));
        videoQualityMenu = ((SetMenuView) hasViews.findViewById(R.id.setting_videoquality));
        recoverySysMenu = ((SetMenuView) hasViews.findViewById(R.id.recoverySys));
        settingAppTitle = ((TextView) hasViews.findViewById(R.id.setting_app_title));
        languageMenu = ((SetMenuView) hasViews.findViewById(R.id.setting_language));
        formatSdCardMenu = ((SetMenuView) hasViews.findViewById(R.id.formatSdCard));
        wdrSwitch = ((SwitchButton) hasViews.findViewById(R.id.swb_WDR));
        systemFreqMenu = ((SetMenuView) hasViews.findViewById(R.id.systemFreq));
        problemMenu = ((SetMenuView) hasViews.findViewById(R.id.setting_problem));
        photoQualityMenu = ((SetMenuView) hasViews.findViewById(R.id.photoQuality));

        // Each click listener calls the parent's handler for that row. The two switches get no
        // click listener here; their changes go through checkedChangeListener in the parent.
        SetMenuView view_powerOffMenu = powerOffMenu;
        if (view_powerOffMenu != null) {
            view_powerOffMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.confirmPowerOff();
                }
            });
        }

        SetMenuView view_fwVersionMenu = fwVersionMenu;
        if (view_fwVersionMenu != null) {
            view_fwVersionMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.onFirmwareVersionClick();
                }
            });
        }

        SetMenuView view_problemMenu = problemMenu;
        if (view_problemMenu != null) {
            view_problemMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.openProblemPage();
                }
            });
        }

        SetMenuView view_videoQualityMenu = videoQualityMenu;
        if (view_videoQualityMenu != null) {
            view_videoQualityMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.chooseVideoSize();
                }
            });
        }

        SetMenuView view_versionMenu = versionMenu;
        if (view_versionMenu != null) {
            view_versionMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.checkForUpdate();
                }
            });
        }

        SetMenuView view_systemFreqMenu = systemFreqMenu;
        if (view_systemFreqMenu != null) {
            view_systemFreqMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.chooseSystemFreq();
                }
            });
        }

        SetMenuView view_languageMenu = languageMenu;
        if (view_languageMenu != null) {
            view_languageMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.openLanguageSettings();
                }
            });
        }

        SetMenuView view_feedbackMenu = feedbackMenu;
        if (view_feedbackMenu != null) {
            view_feedbackMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.openFeedback();
                }
            });
        }

        SetMenuView view_documentMenu = documentMenu;
        if (view_documentMenu != null) {
            view_documentMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.openDocument();
                }
            });
        }

        SetMenuView view_photoQualityMenu = photoQualityMenu;
        if (view_photoQualityMenu != null) {
            view_photoQualityMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.choosePhotoSize();
                }
            });
        }

        SetMenuView view_recoverySysMenu = recoverySysMenu;
        if (view_recoverySysMenu != null) {
            view_recoverySysMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.confirmReset();
                }
            });
        }

        SetMenuView view_formatSdCardMenu = formatSdCardMenu;
        if (view_formatSdCardMenu != null) {
            view_formatSdCardMenu.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ActivityAppSetting_.this.confirmFormatSdCard();
                }
            });
        }
        // afterViews and padViews are inherited from above ActivityAppSetting, and they run only
        // once all fields and listeners are in place.
        afterViews();
        padViews();
    }

    /**
     * Remembers which fragment, if any, started the screen, so that a result goes back to that
     * fragment.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityAppSetting_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // fragment.getActivity() serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ActivityAppSetting_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityAppSetting_.class);
            supportFragment = fragment;
        }

        /**
         * Order of choice: support fragment, then platform fragment, then an Activity through
         * ActivityCompat. Any other context falls back to startActivity, which cannot return a
         * result, so requestCode is dropped. Fragments and plain contexts get lastOptions only on
         * Jelly Bean and later.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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
