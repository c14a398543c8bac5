package com.lanlevan.module.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevan.module.R;
import com.lanlevan.module.widget.DTMenuItem;

/**
 * An activity whose content sits below a title bar: a back item on the left, the title in the
 * middle and a menu item on the right. Subclasses fill the content in initViews.
 */
public abstract class ActivityWithTitleBar extends FragmentActivity {
    private View titleBar;
    private DTMenuItem leftItem;
    private DTMenuItem rightItem;
    private TextView centerView;
    private FrameLayout maskContainer;
    private View rootView;

    /** Puts the layout below the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        rootView = LayoutInflater.from(this).inflate(R.layout.layout_dtmodule_titlebar_activity, null);
        titleBar = rootView.findViewById(R.id.rl_dtmodule_titlebar);
        leftItem = (DTMenuItem) rootView.findViewById(R.id.mi_dtmodule_title_left);
        rightItem = (DTMenuItem) rootView.findViewById(R.id.mi_dtmodule_title_right);
        centerView = (TextView) rootView.findViewById(R.id.tv_dtmodule_title_center);
        maskContainer = (FrameLayout) rootView.findViewById(R.id.fl_dtmodule_mask);
        centerView.setText(getTitle());
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) rootView.findViewById(R.id.fl_dtmodule_content), true);
        super.setContentView(rootView);
    }

    /** Sets up the title bar, then the content. */
    public void afterViews() {
        leftItem.setVisibility(isTaskRoot() ? View.INVISIBLE : View.VISIBLE);
        leftItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUp(leftItem);
            }
        });
        rightItem.setVisibility(prepareMenu(rightItem) ? View.VISIBLE : View.INVISIBLE);
        rightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(rightItem);
            }
        });
        rightItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onMenuItemLongClick(rightItem);
            }
        });
        initViews();
    }

    /** The screen's content, once the title bar is set up. */
    protected void initViews() {
    }

    /** Sets up the right item; it shows when this returns true. */
    protected boolean prepareMenu(DTMenuItem menuItem) {
        return false;
    }

    protected boolean onMenuItemClick(DTMenuItem menuItem) {
        showPopupMenu(menuItem);
        return true;
    }

    protected boolean onMenuItemLongClick(DTMenuItem menuItem) {
        return false;
    }

    protected void showPopupMenu(DTMenuItem menuItem) {
    }

    /** The left item: back by default. */
    protected void onNavigateUp(DTMenuItem menuItem) {
        onBackPressed();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (centerView != null) {
            centerView.setText(title);
        }
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** True for a screen shown without the status bar; the screen sets its window so. */
    protected boolean isFullScreen() {
        return false;
    }

    public View getTitleLeftView() {
        return leftItem;
    }

    public View getTitleRightView() {
        return rightItem;
    }

    public View getTitleCenterView() {
        return centerView;
    }

    public View getPopupParent() {
        return rootView;
    }

    public View getPopupAnchor() {
        return titleBar;
    }

    /** Shows a view above the whole screen. */
    public void showMaskView(View view) {
        maskContainer.removeAllViews();
        maskContainer.addView(view);
        maskContainer.setVisibility(View.VISIBLE);
    }

    public void dismissMaskView() {
        maskContainer.removeAllViews();
        maskContainer.setVisibility(View.GONE);
    }

    public Context getContext() {
        return this;
    }

    public abstract void showToast(String message);

    public abstract void showToast(int stringId);

    public abstract int getScreenWidth();

    public abstract int getScreenHeight();
}
