/*
 * Subclass of TipConnectFragment that does its view binding. It inflates fragment_tip_connect when
 * the superclass returns no view and sets the tip and connect text fields by id. Clicks on the
 * connect text go to onConnectClicked, and initViews runs after that. onCreate registers this
 * fragment with its own OnViewChangedNotifier, and onViewCreated fires that notifier, which calls
 * onViewChanged. findViewById searches only the content view, so it gives null outside the view's
 * lifetime.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the tip texts and the connect button. Add this class, not TipConnectFragment.
 */
public final class TipConnectFragmentImpl
        extends TipConnectFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration lands only
        // on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass makes no view, and it is left unattached
        // for the fragment manager to attach.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tip_connect, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so findViewById already returns null during teardown.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tipText = (TextView) hasViews.findViewById(R.id.tv_tip_connect);
        connectText = (TextView) hasViews.findViewById(R.id.tv_connect);
        {
            // Same view as connectText; when the id is absent, connectText stays null and no click
            // handler is added.
            View view = hasViews.findViewById(R.id.tv_connect);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TipConnectFragmentImpl.this.onConnectClicked();
                    }
                });
            }
        }
        // Last, so initViews sees both fields and the listener in place.
        initViews();
    }
}
