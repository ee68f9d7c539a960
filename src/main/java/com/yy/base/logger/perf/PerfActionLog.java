package com.yy.base.logger.perf;

import com.yy.base.logger.MLog;

/**
 * Log of performance-relevant actions (e.g. each network URL), written under the tag "PerfAction".
 */
public final class PerfActionLog {

    private PerfActionLog() {
    }

    /**
     * Written at info level in every build, under the one shared tag.
     */
    public static void add(String format, Object... args) {
        MLog.info("PerfAction", format, args);
    }
}
