/*
 * When a field is absent, gang-up stays off and gameIcon is an empty list rather than null.
 */
package com.yy.appbase.unifyconfig.config

/** Payload of IMSocialRoomRecommendConfig: {"enableGangup":true,"gameIcon":[{"gid":"g","icon":"url"}]}. */
class ImSocialRoomRecommend {
    var enableGangup: Boolean = false
    var gameIcon: List<GangUpIcon> = emptyList()

    class GangUpIcon {
        var gid: String = ""
        var icon: String = ""
    }
}
