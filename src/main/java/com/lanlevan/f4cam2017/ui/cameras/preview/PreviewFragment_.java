/*
 * Extends PreviewFragment to supply its view, bind its fields and attach its click handlers.
 * onCreate registers this fragment as a view-change listener on its own notifier. onCreateView
 * keeps the root view, inflating fragment_preview_f4 when the superclass returns none.
 * onViewCreated then fires the notifier, so onViewChanged runs once the view exists: it looks up
 * twelve views through the overridden findViewById, wires four icon and button clicks to the menu
 * and retry methods, and calls initViews last. rootView is the shared state: every lookup goes
 * through it, and onDestroyView clears it.
 */
package com.lanlevan.f4cam2017.ui.cameras.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.widget.rangebar.RangeBar;
import com.lanlevan.module.panoplayer.DTPanoPlayerSurfaceView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreviewFragment_ extends PreviewFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root of the current view hierarchy. It is set in onCreateView and is null before that and
     * after onDestroyView, so findViewById returns null in those windows.
     */
    private View rootView;

    /**
     * Notifier owned by this instance. Listeners registered while it is the current notifier are
     * the ones called from onViewCreated.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is swapped in around init_ and super.onCreate, and the value returned
        // by replaceNotifier is put back right after, so the swap spans only those two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Registers this fragment on viewHelper, the notifier made current just above, so
        // onViewChanged is later called from onViewCreated.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups are scoped to this fragment's own root, so onViewChanged only finds views from
        // this fragment's layout.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The superclass returning null leads here; attachToRoot false uses the container only
            // for layout parameters and leaves adding the view to the fragment machinery.
            rootView = inflater.inflate(R.layout.fragment_preview_f4, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so views of the hierarchy being destroyed are no longer reachable
        // through findViewById.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and after rootView is set, so onViewChanged sees the
        // finished hierarchy.
        viewHelper.notifyViewChanged(this);
    }

    public static PreviewFragmentBuilder builder() {
        return new PreviewFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout holds that view type at that id; an id absent from the
        // layout leaves the field null.
        panoView = (DTPanoPlayerSurfaceView) hasViews.findViewById(R.id.glView);
        refreshButton = (Button) hasViews.findViewById(R.id.bt_refreshPriview);
        isoGroup = (RadioGroup) hasViews.findViewById(R.id.menu_iso);
        isoIcon = (ImageView) hasViews.findViewById(R.id.iv_iso);
        rangeBar = (RangeBar) hasViews.findViewById(R.id.rangeBar);
        subMenu = (RelativeLayout) hasViews.findViewById(R.id.menu_sub);
        wbIcon = (ImageView) hasViews.findViewById(R.id.iv_wb);
        mainMenu = (LinearLayout) hasViews.findViewById(R.id.menu_main);
        loadingIcon = (ImageView) hasViews.findViewById(R.id.iv_loading);
        wbGroup = (RadioGroup) hasViews.findViewById(R.id.menu_wb);
        loadingView = (LinearLayout) hasViews.findViewById(R.id.loadingView);
        evIcon = (ImageView) hasViews.findViewById(R.id.iv_ev);
        {
            // The null checks let a layout without one of these views skip its listener instead of
            // failing.
            if (evIcon != null) {
                evIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewFragment_.this.showEvMenu();
                    }

                });
            }
        }
        {
            if (isoIcon != null) {
                isoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewFragment_.this.showIsoMenu();
                    }

                });
            }
        }
        {
            if (refreshButton != null) {
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewFragment_.this.retryPreview();
                    }

                });
            }
        }
        {
            if (wbIcon != null) {
                wbIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewFragment_.this.showWbMenu();
                    }

                });
            }
        }
        // Called last, so the superclass's setup sees every field bound and every listener in
        // place.
        initViews();
    }

    /**
     * Builds a PreviewFragment_ with the arguments collected by FragmentBuilder.
     */
    public static class PreviewFragmentBuilder extends FragmentBuilder {

        public PreviewFragment build() {
            PreviewFragment_ fragment_ = new PreviewFragment_();
            // build always returns a PreviewFragment_, carrying the builder's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
