/*
 * Parses a JSON config into a gid-to-icon map and a gang-up enable flag. Both are written under
 * the instance lock that getIcon also takes, so readers never see a half-filled map. Blank input
 * keeps the previous values, and old gids are only overwritten, never removed.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.utils.json.JsonParser

class IMSocialRoomRecommendConfig : AConfigData() {
    private val gidIcon = mutableMapOf<String, String>()

    @Volatile
    var enableGangup: Boolean = false
        private set

    @Synchronized
    fun getIcon(gid: String) = gidIcon[gid]

    override fun parseConfig(configs: String?) {
        if (configs.isNullOrBlank()) {
            return
        }
        val recommend = JsonParser.parseJsonObject(configs, ImSocialRoomRecommend::class.java)
        recommend?.let {
            // Locks on the same monitor as the @Synchronized getIcon, so a lookup cannot
            // interleave with the map writes.
            synchronized(this@IMSocialRoomRecommendConfig) {
                for (gangUpIcon in it.gameIcon) {
                    gidIcon[gangUpIcon.gid] = gangUpIcon.icon
                }
                enableGangup = it.enableGangup
            }
        }
    }

    override fun getBssCode() = BssCode.IM_SOCIAL_ROOM_RECOMMEND_GANG_UP_ICON
}
