/*
 * Each call fetches the same named SharedPreferences from the application context. Every write is
 * committed on its own with apply, which updates the in-memory values at once and saves to disk in
 * the background.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

import java.util.Map;

/**
 * Persisted app-wide key/values, kept in the SharedPreferences "setting_flags" of
 * RuntimeContext.sApplicationContext. A missing key reads as the given default (false, 0 or "" in
 * the forms without one).
 */
public final class SettingFlags {

    private static final String PREFS_NAME = "setting_flags";

    private SettingFlags() {
    }

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file to this app; sApplicationContext must be set before the
        // first call.
        return RuntimeContext.sApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // A key stored as another type throws ClassCastException rather than giving the default.
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLongValue(String key) {
        return getLongValue(key, 0L);
    }

    public static long getLongValue(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public static String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean containKey(String key) {
        // True even when the stored value equals the default, which tells a stored 0 or false from
        // a missing key.
        return prefs().contains(key);
    }

    public static void removeKey(String key) {
        // Removing an absent key changes nothing.
        prefs().edit().remove(key).apply();
    }

    /** A copy of every stored key and value. */
    public static Map<String, ?> getCopyAll() {
        return prefs().getAll();
    }
}
