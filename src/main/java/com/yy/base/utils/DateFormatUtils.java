package com.yy.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** date written in pattern (ASCII digits, device time zone), e.g. "2024-03-05" for "yyyy-MM-dd". */
    public static String dateToString(Date date, String pattern) {
        // A new formatter for each call, because a SimpleDateFormat is not safe to share across
        // threads.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
