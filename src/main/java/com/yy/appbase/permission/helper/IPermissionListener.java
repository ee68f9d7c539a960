package com.yy.appbase.permission.helper;

import androidx.annotation.NonNull;

/**
 * Outcome of a permission request, with the permissions that were asked for.
 */
public interface IPermissionListener {
    /**
     * Gets the whole array that was asked for, not only the permissions that were granted.
     */
    void onPermissionGranted(@NonNull String[] permission);

    void onPermissionDenied(@NonNull String[] permission);
}
