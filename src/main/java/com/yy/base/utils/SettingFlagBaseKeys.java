package com.yy.base.utils;

/**
 * Keys of SettingFlags that the base layer reads, with the values it caches from them.
 */
public final class SettingFlagBaseKeys {

    /** true turns off the optional statistics reports (e.g. image load stats). */
    public static final String FORCE_CLOSE_REPORT = "key_force_close_report";
    /** The user's region as an ISO country code, set by the app once it is known. */
    public static final String USER_COUNTRY = "key_user_country";

    /**
     * null means not yet read. Two threads using it for the first time may both read SettingFlags
     * and store the same value.
     */
    private static volatile Boolean sForceCloseReport;

    private SettingFlagBaseKeys() {
    }

    public static boolean isForceCloseReport() {
        Boolean value = sForceCloseReport;
        if (value == null) {
            value = SettingFlags.getBoolean(FORCE_CLOSE_REPORT, false);
            sForceCloseReport = value;
        }
        return value;
    }

    /** Called after a new performance config has been written to SettingFlags: re-reads the cached values. */
    public static void onPerformanceConfigDataUpdated() {
        // A new value written to FORCE_CLOSE_REPORT is seen by isForceCloseReport only after this
        // call.
        sForceCloseReport = SettingFlags.getBoolean(FORCE_CLOSE_REPORT, false);
    }
}
