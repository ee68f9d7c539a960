package com.yy.base.env;

import android.content.Context;

/**
 * Process-wide facts about the running app. The app (or a test) sets the fields at startup and as
 * its state changes; the defaults describe a release build of the main app on a normal device
 * that is still starting and in the background.
 */
public final class RuntimeContext {

    /**
     * Every field is volatile, so a write at startup or on a state change is seen by all threads
     * without locking.
     */
    public static volatile Context sApplicationContext;
    public static volatile boolean sIsDebuggable;
    /** Whether an activity of the app is in the foreground. */
    public static volatile boolean sIsForeground;
    public static volatile boolean sIsAppStartFinished;
    /** The full app, as opposed to an SDK build of it. */
    public static volatile boolean sIsHagoApp = true;
    /**
     * Independent of sIsHagoApp; nothing here keeps the two consistent.
     */
    public static volatile boolean sIsHagoPartySdk;
    /** A gray (pre-release) build. */
    public static volatile boolean sIsInGray;
    /** A build made on a developer's machine. */
    public static volatile boolean sIsLocalBuild;
    /** Whether the old voice-room implementation is in use. */
    public static volatile boolean sUseOldRoom;
    /** Device grade: 1 is the super-low-end class, larger values are better devices. */
    public static volatile int sPhoneType = 2;

    private RuntimeContext() {
    }

    public static boolean isInGray() {
        return sIsInGray;
    }

    public static boolean isLocalBuild() {
        return sIsLocalBuild;
    }

    public static boolean isHagoPartySdk() {
        return sIsHagoPartySdk;
    }

    public static boolean useOldRoom() {
        return sUseOldRoom;
    }

    public static int getPhoneType() {
        return sPhoneType;
    }

    public static boolean isPhoneSuperLow() {
        // Only exactly 1 counts, so the default 2 is not super-low.
        return sPhoneType == 1;
    }
}
