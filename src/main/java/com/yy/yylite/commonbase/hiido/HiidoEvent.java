package com.yy.yylite.commonbase.hiido;

import com.yy.hiidostatis.api.StatisContent;

/**
 * An analytics event built as eventId plus key/values, reported through HiidoStatis.reportEvent.
 */
public class HiidoEvent {

    /**
     * Package-private so that HiidoStatis.reportEvent can read it.
     */
    final StatisContent mContent = new StatisContent();

    /**
     * Always a new event; nothing is shared between built events.
     */
    public static HiidoEvent obtain() {
        return new HiidoEvent();
    }

    /** Stored under the key "eventId". */
    public HiidoEvent eventId(String eventId) {
        mContent.put("eventId", eventId);
        return this;
    }

    public HiidoEvent put(String key, String value) {
        mContent.put(key, value);
        return this;
    }
}
