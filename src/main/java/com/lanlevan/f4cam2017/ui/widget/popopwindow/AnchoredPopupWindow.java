/*
 * A focusable popup with a transparent background that an outside touch can close. It is placed
 * below the anchor, or above it when setPopGravity is given Gravity.TOP.
 */
package com.lanlevan.f4cam2017.ui.widget.popopwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup shown next to an anchor view.
 */
public class AnchoredPopupWindow extends PopupWindow {
    private int popGravity = Gravity.BOTTOM;

    public AnchoredPopupWindow(View content, int width, int height) {
        super(content, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Gravity.BOTTOM shows it below the anchor, Gravity.TOP above it. */
    public void setPopGravity(int gravity) {
        popGravity = gravity;
    }

    public void showPopup(View parent, View anchor) {
        // Any gravity other than TOP falls through to the drop-down below the anchor.
        if (popGravity == Gravity.TOP) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The y offset counts up from the parent's bottom: parent height 1000 px with the
            // anchor top at 300 gives 700, so the popup's bottom meets the anchor's top.
            showAtLocation(parent, Gravity.BOTTOM | Gravity.END, 0, parent.getHeight() - location[1]);
        } else {
            showAsDropDown(anchor, 0, 0, Gravity.END);
        }
    }

    public void dismissPopup() {
        dismiss();
    }
}
