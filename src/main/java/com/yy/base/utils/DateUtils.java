package com.yy.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

/** Date helpers in the device's time zone. */
public final class DateUtils {

    private DateUtils() {
    }

    /** The date in str as written in pattern, or null when it does not parse. */
    public static Date getDateFromStr(String str, String pattern) {
        if (str == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Not lenient, so "2024-02-30" gives null instead of rolling over to March 1.
        format.setLenient(false);
        try {
            // Text after a full match is ignored, e.g. "2024-01-05xyz" parses as 2024-01-05.
            return format.parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether now is before the day date ("yyyy-M-d", e.g. "2000-1-5"), i.e. the date is a future day; false if it does not parse. */
    public static boolean before(String date) {
        Date day = getDateFromStr(date, "yyyy-MM-dd");
        // The day starts at local midnight, so today itself gives false.
        return day != null && new Date().before(day);
    }

    public static String dateToString(long timeMillis, String pattern) {
        return DateFormatUtils.dateToString(new Date(timeMillis), pattern);
    }

    /** The number of calendar days between the two times' dates, e.g. 1 from 23:59 to 00:01 the next day. */
    public static int getIntervalDays(long fromMillis, long toMillis) {
        ZoneId zone = ZoneId.systemDefault();
        // abs makes the order of the two times irrelevant. Counting dates, not 24-hour spans,
        // means a day with a DST shift still counts as one.
        return (int) Math.abs(ChronoUnit.DAYS.between(Instant.ofEpochMilli(fromMillis).atZone(zone).toLocalDate(),
                Instant.ofEpochMilli(toMillis).atZone(zone).toLocalDate()));
    }
}
