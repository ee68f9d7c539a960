/*
 * Each getter resolves a resource id against the application context, so sApplicationContext must
 * be set before any call.
 */
package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

/** The app's resources, read through RuntimeContext.sApplicationContext. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return RuntimeContext.sApplicationContext.getString(resId);
    }

    public static int getColor(int resId) {
        return RuntimeContext.sApplicationContext.getColor(resId);
    }

    /** The dimension in whole pixels. */
    public static int getDimen(int resId) {
        // getDimensionPixelSize rounds, and a nonzero size becomes at least one pixel.
        return RuntimeContext.sApplicationContext.getResources().getDimensionPixelSize(resId);
    }
}
