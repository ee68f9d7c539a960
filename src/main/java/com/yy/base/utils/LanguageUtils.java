package com.yy.base.utils;

public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** Whether the device language is Arabic. */
    public static boolean isArab() {
        // An exact match: a regional form such as "ar-EG" does not count. A null language gives
        // false.
        return "ar".equals(SystemUtils.getSystemLanguage());
    }
}
