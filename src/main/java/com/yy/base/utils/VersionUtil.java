package com.yy.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.base.env.RuntimeContext;

public final class VersionUtil {

    private static final String SNAPSHOT = "-SNAPSHOT";

    private VersionUtil() {
    }

    /** The app's version code, or 0 when the package info cannot be read. */
    public static int getAppVersion() {
        PackageInfo info = packageInfo(RuntimeContext.sApplicationContext);
        // getLongVersionCode holds versionCodeMajor in its upper 32 bits. The int cast keeps only
        // the lower 32 bits, which is versionCode.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    /** The app's version name without a trailing "-SNAPSHOT", e.g. "4.2.0" for "4.2.0-SNAPSHOT"; "" if unknown. */
    public static String getVersionWithoutSnpashot(Context context) {
        PackageInfo info = packageInfo(context);
        String name = info == null || info.versionName == null ? "" : info.versionName;
        // This is a case-insensitive suffix test, so "4.2.0-snapshot" also gives "4.2.0". Math.max
        // keeps the offset non-negative for names shorter than "-SNAPSHOT".
        return name.regionMatches(true, Math.max(0, name.length() - SNAPSHOT.length()), SNAPSHOT, 0, SNAPSHOT.length())
                ? name.substring(0, name.length() - SNAPSHOT.length()) : name;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for basic package info. context must not be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
