package com.yy.appbase.unifyconfig.config

/** Payload of AssistGameBtnConfig: {"btnMap":{"gid":"button background url"}}. */
class AssistGameMapData {
    /**
     * Keyed by game id; null when the payload has no btnMap.
     */
    var btnMap: Map<String, String>? = null
}
