package com.yy.appbase.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Permission checks and the way to the app's settings page.
 */
public class AndPermission {

    /** Whether every one of the permissions is granted to this app. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list of permissions answers true.
        for (String permission : permissions) {
            // This process's own pid and uid, so the check is of this app, not a caller.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static SettingService permissionSetting(Context context) {
        // A new service on every call; nothing is kept between calls.
        return new SettingService(context);
    }
}
