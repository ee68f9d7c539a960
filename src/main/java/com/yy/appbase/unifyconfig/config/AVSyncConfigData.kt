package com.yy.appbase.unifyconfig.config

/**
 * Payload of AVSyncConfig, e.g. {"enable":true,"blackList":[{"version":29,"device":"*","brand":"xiaomi"}]}.
 */
class AVSyncConfigData {
    val enable: Boolean = true
    val blackList: List<BlackDevice>? = null

    /** version -1 and device or brand "*" match any device. */
    class BlackDevice {
        /**
         * 0 is not a wildcard; only -1 matches any version.
         */
        val version: Int = 0
        val device: String = ""
        val brand: String = ""
    }
}
