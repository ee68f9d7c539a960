package com.yy.appbase.unifyconfig.config

/** Payload of ChatSwipeConfig: {"cacheTime":1202000,"cacheSize":30}; an absent field stays null. */
class ChatSwipeCfgData {
    /**
     * Null, not 0, marks a field the payload left out.
     */
    var cacheTime: Long? = null
    var cacheSize: Int? = null
}
