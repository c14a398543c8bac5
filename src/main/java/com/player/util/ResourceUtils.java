package com.player.util;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The id of the raw resource with that name, or 0. */
    public static int getResourceId(Context context, String rawName) {
        return context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
    }
}
