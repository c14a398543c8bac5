/*
 * Concrete CameraModeFragment that inflates fragment_camera_mode, binds its four TextViews and
 * wires clicks to its handlers. onCreate registers the instance on its own OnViewChangedNotifier,
 * and onViewCreated then fires it, so onViewChanged runs once per created view and ends by calling
 * initViews. findViewById reads only from the view kept between onCreateView and onDestroyView.
 * The nested factory builds instances that carry the builder's arguments.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraModeFragmentImpl
        extends CameraModeFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is made current only around init_ and super.onCreate, so the
        // registration goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the click wiring below skips
        // null views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated here only when the parent returned no view. attachToRoot is false because the
        // fragment manager adds the returned view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_camera_mode, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so lookups made during the parent's teardown already see no view.
        contentView_ = null;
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

    public static CameraModeFragmentImpl.CameraModeFragmentFactory builder() {
        return new CameraModeFragmentImpl.CameraModeFragmentFactory();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        previewText = ((TextView) hasViews.findViewById(R.id.tv_preview));
        photographText = ((TextView) hasViews.findViewById(R.id.tv_photograph));
        netStateText = ((TextView) hasViews.findViewById(R.id.tv_netState));
        recordText = ((TextView) hasViews.findViewById(R.id.tv_record));
        {
            View view = hasViews.findViewById(R.id.testPreview);
            // A missing view simply gets no listener rather than failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onChooseCameraClicked();
                    }

                });
            }
        }
        {
            // tv_netState is already bound as netStateText, so that field is reused instead of a
            // second lookup.
            View view = netStateText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onWifiSettingsClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.recorderVideo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onRecordClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.takePhoto);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onTakePhotoClicked();
                    }

                });
            }
        }
        // initViews runs last, after every field and listener is set.
        initViews();
    }

    public static class CameraModeFragmentFactory
            extends FragmentBuilder
    {


        @Override
        public Object build() {
            return create();
        }

        public CameraModeFragment create() {
            CameraModeFragmentImpl fragment_ = new CameraModeFragmentImpl();
            // args comes from the builder, so values set on the factory before create become the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
