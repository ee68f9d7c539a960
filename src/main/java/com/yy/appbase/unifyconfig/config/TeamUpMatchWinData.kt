/*
 * Every field and every map item is nullable, so readers must handle null wherever the payload
 * leaves something out.
 */
package com.yy.appbase.unifyconfig.config

/** Payload of TeamUpMatchWinConfig: {"map":{"8":{"leftIcon":"url"}},"showTime":3000,"showCount":3}. */
class TeamUpMatchWinData {
    var map: Map<String, MatchWinItem?>? = null
    var showTime: Long? = null
    var showCount: Int? = null

    class MatchWinItem {
        var leftIcon: String? = null
    }
}
