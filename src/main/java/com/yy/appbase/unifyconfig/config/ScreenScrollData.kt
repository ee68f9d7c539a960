package com.yy.appbase.unifyconfig.config

/** Payload of PublicScreenScrollTestConfig: {"openTest":true}. */
class ScreenScrollData {
    /**
     * False unless the payload turns it on.
     */
    var openTest: Boolean = false
}
