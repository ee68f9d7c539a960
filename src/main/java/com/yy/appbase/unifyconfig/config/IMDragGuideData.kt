package com.yy.appbase.unifyconfig.config

/** Payload of IMDragGuideConfig: {"minTabCount":4}. */
class IMDragGuideData {
    /**
     * Stays null when the payload leaves the field out.
     */
    var minTabCount: Int? = null
}
