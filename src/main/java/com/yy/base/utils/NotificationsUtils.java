/*
 * Reads the app-wide notification switch from the system NotificationManager.
 */
package com.yy.base.utils;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationsUtils {

    private NotificationsUtils() {
    }

    /** Whether the user lets this app post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // A missing NotificationManager counts as notifications being disabled.
        return manager != null && manager.areNotificationsEnabled();
    }
}
