package com.yy.base.utils;

import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Null-safe equals; two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Null-safe equalsIgnoreCase; two nulls are equal. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean endsWithIgnoreCase(String s, String suffix) {
        // Null on either side is no match, and a suffix longer than s is rejected before the start
        // offset is computed.
        if (s == null || suffix == null || suffix.length() > s.length()) {
            return false;
        }
        // Compares the last suffix.length() characters, ignoring case. For example, "Photo.JPG"
        // against ".jpg" starts at offset 9 - 4 = 5.
        return s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** String.format with Locale.US, so digits and separators do not follow the user's locale. */
    public static String formatWitUSLocal(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** The decimal number in s, or 0 when s is not one. */
    public static long parseLong(String s) {
        try {
            // A null s throws NullPointerException from trim, which is caught like
            // NumberFormatException. So null, "", "12a" and values beyond the long range all give
            // 0; surrounding whitespace is allowed.
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
