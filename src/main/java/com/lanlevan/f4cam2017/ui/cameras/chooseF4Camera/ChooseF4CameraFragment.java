/*
 * Binds the views of the camera-chooser layout into fields inherited from ChooseCameraFragment and
 * attaches their click handlers. onCreate installs a private notifier so that init_ registers this
 * fragment as its listener. onViewCreated then fires that notifier, and onViewChanged looks up the
 * four camera buttons, the network-state text and the action button, wires the clicks and finally
 * calls initViews. Instances come from builder(), which puts the builder's arguments on a new
 * fragment.
 */
package com.lanlevan.f4cam2017.ui.cameras.chooseF4Camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.widget.SquareTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseF4CameraFragment extends ChooseCameraFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ register with this fragment's own
        // notifier. Restoring the previous notifier afterwards leaves any enclosing notifier in
        // place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups search only this fragment's content view, so they return null before
        // onCreateView and after onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. The chooser layout is inflated only when that
        // view is null, with attachToRoot false because the fragment manager attaches it.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_choose_camera, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference before the superclass runs makes findViewById return null for the
        // discarded hierarchy.
        contentView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may yield null if the layout lacks the id, and the casts assume these ids are
        // SquareTextView and TextView. initViews is called last so it sees every field bound.
        cameraButtonC = (SquareTextView) hasViews.findViewById(R.id.cameraC);
        cameraButtonA = (SquareTextView) hasViews.findViewById(R.id.cameraA);
        cameraButtonD = (SquareTextView) hasViews.findViewById(R.id.cameraD);
        netStateText = (TextView) hasViews.findViewById(R.id.tv_netState);
        cameraButtonB = (SquareTextView) hasViews.findViewById(R.id.cameraB);
        if (netStateText != null) {
            netStateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseF4CameraFragment.this.onWifiSettingsClick();
                }
            });
        }
        View actionButton = hasViews.findViewById(R.id.bt_Action);
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseF4CameraFragment.this.onStartPreviewClick();
                }
            });
        }
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChooseCameraFragment> {
        @Override
        public ChooseCameraFragment build() {
            // The builder's collected arguments become the fragment's arguments, and the concrete
            // fragment is returned as its base type.
            ChooseF4CameraFragment fragment = new ChooseF4CameraFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
