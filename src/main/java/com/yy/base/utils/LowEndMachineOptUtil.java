package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

/** Features turned off on super-low-end devices to save their resources. */
public final class LowEndMachineOptUtil {

    private LowEndMachineOptUtil() {
    }

    /** Whether image loads are monitored for stats: not on super-low-end devices. */
    public static boolean getImageLoadMonitorStatSwitch() {
        // Read on each call, so it follows whatever RuntimeContext reports at the time.
        return !RuntimeContext.isPhoneSuperLow();
    }
}
