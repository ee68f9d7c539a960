package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

import java.util.Locale;

public final class SystemUtils {

    private SystemUtils() {
    }

    /** Whether the environment-settings screen (and the verbose diagnostics that go with it) is on: debuggable builds. */
    public static boolean isShowEnvSetting() {
        // Read on every call, so a change to sIsDebuggable takes effect at once.
        return RuntimeContext.sIsDebuggable;
    }

    /** The user's region (ISO country code), or "" while it is not known yet. */
    public static String getHagoCountry() {
        // Not cached; each call reads the current setting.
        return SettingFlags.getStringValue(SettingFlagBaseKeys.USER_COUNTRY, "");
    }

    /** The language code of the device locale, e.g. "en", "hi". */
    public static String getSystemLanguage() {
        // Read on every call, so it follows the current default locale.
        return Locale.getDefault().getLanguage();
    }
}
