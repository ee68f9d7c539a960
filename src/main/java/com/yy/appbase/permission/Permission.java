/*
 * Holds groups of Android runtime permission names; each array can be passed as the varargs of
 * AndPermission.hasPermissions.
 */
package com.yy.appbase.permission;

import android.Manifest;

/**
 * Runtime permissions, grouped the way features ask for them.
 */
public final class Permission {

    public static final class Group {
        /**
         * hasPermissions on this group is true only when both fine and coarse location are
         * granted.
         */
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
        public static final String[] CONTACTS_READ = {Manifest.permission.READ_CONTACTS};
    }
}
