/*
 * Binds the camera settings screen's views into the fields it inherits from FragmentSettingF4 and
 * then hands over to its initViews. onCreate registers this object as the listener of its own
 * OnViewChangedNotifier, onCreateView keeps the root view, and onViewCreated fires that notifier.
 * The notifier calls onViewChanged, which looks up every settings row by id, attaches the Wi-Fi
 * click handler and runs initViews. findViewById works only between onCreateView and
 * onDestroyView, because it searches rootView, which is null outside that window.
 */
package com.lanlevan.f4cam2017.ui.cameras.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.widget.SetMenuView;
import com.lanlevan.f4cam2017.ui.widget.swichbutton.SwitchButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraSettingFragment extends FragmentSettingF4
        implements HasViews, OnViewChangedListener {

    /**
     * Set by onCreateView and cleared first thing in onDestroyView; every lookup in onViewChanged
     * goes through it.
     */
    private View rootView;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs viewHelper as the current notifier and returns the one it
        // displaced, so the registration in init_ lands on this fragment's own helper; putting the
        // previous one back afterwards stops later registrations made elsewhere from landing here.
        OnViewChangedNotifier previousViewProvider = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewProvider);
    }

    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it supplies one; the settings layout is inflated only when
        // it returns null, without attaching to container, since the framework adds the returned
        // view itself.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_camerasetting_f4, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down, so any lookup during or after teardown gets null
        // instead of a view from the destroyed hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the parent handles its view before the fields are
        // bound; notifyViewChanged leads to onViewChanged below.
        this.viewHelper.notifyViewChanged(this);
    }

    public static CameraSettingFragmentBuilder builder() {
        return new CameraSettingFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews aaActivitySupport) {
        // Each cast assumes the view with that id is a SetMenuView or SwitchButton; a different
        // widget type makes the cast throw ClassCastException, while a missing id leaves the field
        // null.
        this.photoQuality = (SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_photoquality);
        this.hdr= (SwitchButton) aaActivitySupport.findViewById(R.id.camerasetting_HDR);
        this.exposure= (SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_exposure);
        this.snNumber=(SetMenuView)aaActivitySupport.findViewById(R.id.camerasetting_SnNumber);
        this.sdCard= (SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_SDcard);
        this.beep= (SwitchButton) aaActivitySupport.findViewById(R.id.camerasetting_beep);
        this.wifiSetting= (SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_WIFIsetting);
        this.autoOff= (SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_autooff);
        this.videoQuality=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_videoquality);
        this.iso=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_ISO);
        this.recovery=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_recovery);
        this.balance=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_balance);
        this.defShootingMode=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_defshootingmode);
        this.cyclicRecord=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_cyclicRecord);
        this.videoLiveSize=(SetMenuView)aaActivitySupport.findViewById(R.id.camerasetting_videolivesize);
        this.photoSize=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_photosize);
        this.videoType=(SetMenuView) aaActivitySupport.findViewById(R.id.camerasetting_videotype);
        this.fwVersion=(SetMenuView)aaActivitySupport.findViewById(R.id.camerasetting_FwVersion);
        this.cameraVersion=(SetMenuView)aaActivitySupport.findViewById(R.id.camerasetting_cameraVersion);

        // Only the Wi-Fi row gets a click handler in this method, and only if the layout contains
        // it.
        if(wifiSetting!=null) {
            wifiSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWifiSettingClick();
                }
            });
        }
        // Called last, so initViews sees all nineteen fields already assigned.
        this.initViews();
    }

    public static class CameraSettingFragmentBuilder extends FragmentBuilder {

        /**
         * Creates a plain CameraSettingFragment and attaches the builder's args bundle as its
         * arguments; the declared return type is the parent FragmentSettingF4.
         */
        public FragmentSettingF4 build() {
            CameraSettingFragment fragment = new CameraSettingFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

    }

}
