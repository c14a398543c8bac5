/*
 * Inflates a row layout into itself and keeps its title, value and tip text views for the setters.
 * The row is clickable, so it takes a click listener as a whole. getValueText reads back whatever
 * text the value view currently holds.
 */
package com.lanlevan.f4cam2017.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;

/**
 * A settings row: a title, a value on the right and an optional tip beside the title.
 */
public class SetMenuView extends RelativeLayout {
    private final TextView titleView;
    private final TextView valueView;
    private final TextView tipView;

    public SetMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_set_menu_view, this, true);
        titleView = (TextView) findViewById(R.id.tv_set_menu_title);
        valueView = (TextView) findViewById(R.id.tv_set_menu_value);
        tipView = (TextView) findViewById(R.id.tv_set_menu_tip);
        // Clickable makes the row respond to touches and show its pressed state even without a
        // listener yet.
        setClickable(true);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setValueText(String value) {
        valueView.setText(value);
    }

    /**
     * Setting a tip also makes it visible, and nothing here hides it again.
     */
    public void setTipText(int resId) {
        tipView.setText(resId);
        tipView.setVisibility(View.VISIBLE);
    }

    public String getValueText() {
        return valueView.getText().toString();
    }
}
