package com.yy.appbase.abtest;

/**
 * Where the values of an ABConfig come from: NEW from the A/B SDK, OLD from the old system, LOCAL
 * set on the device (debug builds). The int value is what SettingFlags keeps.
 */
public enum ABType {
    NONE(0), OLD(1), NEW(2), LOCAL(3);

    /**
     * SettingFlags keeps this number, so an existing constant must never be renumbered.
     */
    private final int value;

    ABType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown stored number, e.g. 7, falls back to NONE instead of throwing.
     */
    public static ABType of(int value) {
        for (ABType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
