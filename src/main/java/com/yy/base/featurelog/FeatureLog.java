package com.yy.base.featurelog;

import com.yy.base.logger.MLog;

/**
 * Log of one feature's flow; the tag names the feature, e.g. "FTScreenShot".
 */
public final class FeatureLog {

    private FeatureLog() {
    }

    /**
     * Always written at info level, in every build, under the feature tag.
     */
    public static void i(String featureTag, String format, Object... args) {
        MLog.info(featureTag, format, args);
    }
}
