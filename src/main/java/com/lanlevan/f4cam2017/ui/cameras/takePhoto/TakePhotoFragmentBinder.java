/*
 * Take-photo fragment that ActivityTakePhoto installs; it binds the layout's views into the fields
 * declared by FragmentTakePhoto and TakePhotoFragment. onCreate registers this object with its own
 * OnViewChangedNotifier, onCreateView keeps the root view, and onViewCreated fires the notifier.
 * onViewChanged then looks up the shutter, the four lens indicators and the four info labels,
 * hooks the shutter to onShutterClick and runs initViews.
 */
package com.lanlevan.f4cam2017.ui.cameras.takePhoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.widget.SquareTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakePhotoFragmentBinder extends TakePhotoFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewHelper first makes init_ register this fragment with its own helper; the
        // previous notifier comes back after the parent's onCreate.
        OnViewChangedNotifier previousViewProvider = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewProvider);
    }

    /**
     * Searches only rootView, so it returns null before onCreateView and after onDestroyView;
     * FragmentTakePhoto's lens helpers then do nothing.
     */
    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Used only when the parent returns no view; attachment is left to the framework.
            this.rootView = inflater.inflate(R.layout.fragment_take_photo_f4, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before TakePhotoFragment.onDestroyView runs, so its teardown finds no views
        // through findViewById.
        this.rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewHelper.notifyViewChanged(this);
    }

    public static TakePhotoFragmentBinderBuilder builder() {
        return new TakePhotoFragmentBinderBuilder();
    }

    @Override
    public void onViewChanged(HasViews aaActivitySupport) {
        // A missing id leaves the field null; each cast assumes the layout's widget type matches.
        this.takePhotoButton = (ImageView) aaActivitySupport.findViewById(R.id.takePhoto);
        this.cameraAButton = (SquareTextView) aaActivitySupport.findViewById(R.id.cameraA);
        this.cameraDButton = (SquareTextView) aaActivitySupport.findViewById(R.id.cameraD);
        this.cameraCButton = (SquareTextView) aaActivitySupport.findViewById(R.id.cameraC);
        this.cameraBButton = (SquareTextView) aaActivitySupport.findViewById(R.id.cameraB);
        this.resolutionText = (TextView) aaActivitySupport.findViewById(R.id.tv_resolution);
        this.batteryLevelText = (TextView) aaActivitySupport.findViewById(R.id.tv_batteryLevel);
        this.countText = (TextView) aaActivitySupport.findViewById(R.id.tv_count);
        this.sdCardInfoText = (TextView) aaActivitySupport.findViewById(R.id.tv_sdCardInfo);
        if (takePhotoButton != null) {
            // Routes taps to onShutterClick, the method marked with @Click in FragmentTakePhoto.
            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TakePhotoFragmentBinder.this.onShutterClick();
                }
            });
        }
        // Runs after all nine fields are set, so initViews sees every one assigned.
        this.initViews();
    }

    public static class TakePhotoFragmentBinderBuilder extends FragmentBuilder {

        /**
         * Returns the binder typed as TakePhotoFragment, with the builder's args bundle as its
         * arguments.
         */
        public TakePhotoFragment build() {
            TakePhotoFragmentBinder fragment =
                    new TakePhotoFragmentBinder();
            fragment.setArguments(this.args);
            return fragment;
        }

    }

}
