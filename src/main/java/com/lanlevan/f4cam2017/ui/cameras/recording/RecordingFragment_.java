/*
 * Subclass of RecordingFragment that does its view binding. It inflates fragment_recording_f4 when
 * the superclass returns no view. Once the view exists, it fills the superclass's view fields by
 * id, attaches the record and screenshot handlers, and then calls initViews. The link runs through
 * an OnViewChangedNotifier: onCreate registers this fragment while its own notifier is current,
 * and onViewCreated fires it, which calls onViewChanged. findViewById searches only the content
 * view, which exists from onCreateView until onDestroyView.
 */
package com.lanlevan.f4cam2017.ui.cameras.recording;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.lanlevan.f4cam2017.ui.widget.SquareTextView;
import com.lanlevan.f4cam2017.ui.widget.ViewTimer;

import com.lanlevan.f4cam2017.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the recording views and buttons. Add this class, not RecordingFragment.
 */
public final class RecordingFragment_
        extends RecordingFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * The view returned by onCreateView; null before it and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the previous one, so
        // the registration below lands on this notifier. The old notifier is restored after
        // super.onCreate, so the swap covers only this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups outside the view's lifetime give null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as is; the layout is inflated only when it returns
        // null, unattached, because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recording_f4, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so lookups during teardown already return null.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the superclass setup comes before the binding.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewTimer = (ViewTimer) hasViews.findViewById(R.id.viewTimer);
        cameraASquare = (SquareTextView) hasViews.findViewById(R.id.cameraA);
        cameraBSquare = (SquareTextView) hasViews.findViewById(R.id.cameraB);
        cameraCSquare = (SquareTextView) hasViews.findViewById(R.id.cameraC);
        cameraDSquare = (SquareTextView) hasViews.findViewById(R.id.cameraD);
        fpsText = (TextView) hasViews.findViewById(R.id.tv_fps);
        bitrateText = (TextView) hasViews.findViewById(R.id.tv_bitrate);
        batteryText = (TextView) hasViews.findViewById(R.id.tv_batteryLevel);
        sdCardInfoText = (TextView) hasViews.findViewById(R.id.tv_sdCardInfo);
        startButton = (ImageView) hasViews.findViewById(R.id.iv_start);
        cutButton = (ImageView) hasViews.findViewById(R.id.iv_cut);
        {
            // The iv_cut view triggers onScreenShotClick, and the listener is added only when the
            // layout has that id; a missing id leaves cutButton null with no handler.
            View view = hasViews.findViewById(R.id.iv_cut);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecordingFragment_.this.onScreenShotClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_start);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecordingFragment_.this.onRecordClick();
                    }
                });
            }
        }
        // Called last, once every field and listener is set.
        initViews();
    }
}
