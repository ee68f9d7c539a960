package com.yy.yylite.commonbase.hiido;

import com.yy.hiidostatis.api.StatisContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's entry to the analytics SDK. Every report is kept in order, so it can be read back
 * through getReported.
 */
public final class HiidoStatis {

    /**
     * Holds every report for the life of the process. All access is guarded by this list's
     * monitor.
     */
    private static final List<StatisContent> sReported = new ArrayList<>();

    private HiidoStatis() {
    }

    public static void reportEvent(HiidoEvent event) {
        reportContent(event.mContent);
    }

    public static void reportContent(StatisContent content) {
        synchronized (sReported) {
            // Stores the object itself, so later changes to it show in getReported.
            sReported.add(content);
        }
    }

    /** A copy of everything reported so far, oldest first. */
    public static List<StatisContent> getReported() {
        synchronized (sReported) {
            // The copy is taken under the lock, so callers may iterate it while others report.
            return new ArrayList<>(sReported);
        }
    }
}
