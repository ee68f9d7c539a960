/*
 * A pass-through to Context.getSharedPreferences, where name picks the file and mode its access.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
