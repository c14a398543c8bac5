/*
 * Typed findViewById; the unchecked cast fails only where the caller assigns the result.
 */
package com.lanlevan.f4cam2017.libs;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
