package com.lanlevan.f4cam2017.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * The recording time, counted from a base on the elapsedRealtime clock.
 */
public class ViewTimer extends Chronometer {

    public ViewTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to zero. */
    public void reset() {
        setBase(SystemClock.elapsedRealtime());
    }

    /** The time counted, in ms. */
    public long getCurrentTime() {
        return SystemClock.elapsedRealtime() - getBase();
    }
}
