/*
 * Subclass that binds the feedback layout to the field and click handler of
 * ActivityAppSetting_FeedBack. onCreate makes its own notifier current, with this object
 * registered on it, while the base onCreate runs, and then sets the layout. Each setContentView
 * overload fires onViewChanged, which looks up et_feedback and bt_send, hooks the button to
 * onSendClicked, and then calls afterViews and padViews. IntentBuilder_ starts this subclass, for
 * a result when the context is an Activity.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.f4cam2017.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the feedback form. Launch this class, not ActivityAppSetting_FeedBack.
 */
public final class ActivityAppSetting_FeedBack_
        extends ActivityAppSetting_FeedBack
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only as long as super.onCreate; the previous notifier is put back
        // afterwards, so the registration lands on this screen's own notifier and nothing else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore, and this call is what triggers onViewChanged and so
        // the binding.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows every layout change, so a second setContentView looks the views up again
        // and runs afterViews once more.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If et_feedback is missing, feedbackText is null; the click listener is attached only
        // when bt_send exists.
        feedbackText = ((EditText) hasViews.findViewById(R.id.et_feedback));
        {
            View view = hasViews.findViewById(R.id.bt_send);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityAppSetting_FeedBack_.this.onSendClicked();
                    }
                });
            }
        }
        // afterViews comes after the field is assigned, so later setup finds feedbackText set.
        afterViews();
        padViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ActivityAppSetting_FeedBack_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity, the result returns to that Activity under requestCode; any other
            // Context gets a plain start, and no result comes back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
