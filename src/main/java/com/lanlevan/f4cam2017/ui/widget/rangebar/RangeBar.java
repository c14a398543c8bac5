/*
 * Ticks are spread evenly between margins of half the view height, with optional labels above
 * them, and a thumb sits on the tick at leftIndex. A touch snaps to the nearest tick; on release,
 * a new index goes through setThumbIndices, which redraws and tells the listener. rightIndex is
 * kept and passed along but is set only through setThumbIndices.
 */
package com.lanlevan.f4cam2017.ui.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of ticks with a thumb on one of them; dragging or tapping moves the thumb and tells the
 * listener the new tick index.
 */
public class RangeBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] tickTexts = new String[0];
    private int tickCount = 2;
    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp labels fit whole between the bar's top and the thumb in its 56 dp.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTickTexts(String[] texts) {
        tickTexts = texts;
        invalidate();
    }

    public void setTickCount(int count) {
        tickCount = count;
        invalidate();
    }

    /**
     * Indices are stored unchecked. With notify false the bar only redraws and the listener hears
     * nothing.
     */
    public void setThumbIndices(int left, int right, boolean notify) {
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (notify && listener != null) {
            listener.onIndexChanged(this, leftIndex, rightIndex);
        }
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private float tickX(int index) {
        float margin = getHeight() / 2f;
        // Math.max keeps the divisor at least 1, so a count of 1 avoids dividing by zero. Width
        // 500, height 40 and 5 ticks give margin 20 and ticks at 20, 135, 250, 365, 480.
        return margin + (getWidth() - 2 * margin) * index / Math.max(1, tickCount - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float margin = getHeight() / 2f;
        float step = (getWidth() - 2 * margin) / Math.max(1, tickCount - 1);
        // With step 115, x=200 gives round(180/115)=2; the clamp maps touches past either end to 0
        // or tickCount-1.
        int index = Math.round((event.getX() - margin) / step);
        index = Math.max(0, Math.min(tickCount - 1, index));
        // Only ACTION_UP moves the thumb, so a drag shows nothing until release. Returning true
        // keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP && index != leftIndex) {
            setThumbIndices(index, rightIndex, true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, paint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawCircle(tickX(i), y, 4, paint);
            // Texts beyond tickCount are not drawn, and ticks beyond the array get no label.
            if (i < tickTexts.length) {
                canvas.drawText(tickTexts[i], tickX(i), y - 16, paint);
            }
        }
        paint.setColor(Color.rgb(0xd5, 0xa6, 0x03));
        canvas.drawCircle(tickX(leftIndex), y, 14, paint);
    }

    public interface OnRangeBarChangeListener {
        void onIndexChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex);
    }
}
