/*
 * Serves per-game room resources for the home page from the unified config. parseConfig turns the
 * pushed JSON into a map keyed by game id, and the three static getters fetch the registered
 * instance on every call and read the entry for a gid. Each getter returns its default when the
 * instance is missing or of another type, nothing has been parsed, or the gid has no entry.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser

/**
 * @description 首页房间资源配置
 */
class TeamUpGameRoomElementConfig : AConfigData() {

    var data: TeamUpGameRoomData? = null

    companion object {
        private const val TAG = "TeamUpGameRoomElementConfig"
        private const val DEFAULT_SEAT_COUNTS = 8

        /**
         * 规则
         *
         *      "{\"map\":{\"8\":{\"startBtnBg\":\"x/X1\",\"defaultSeatCount\":6}}}"
         */
        fun getStartBtnBg(gid: String) :String {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_UP_GAME_ROOM_ELEMENT_CONFIG)
            if(config is TeamUpGameRoomElementConfig) {
                // With the sample rule, gid "8" yields its startBtnBg string and any other gid
                // yields an empty string.
                return config.data?.map?.get(gid)?.startBtnBg?:""
            }
            return ""
        }

        fun getElementBean(gid: String): RoomElementBean? {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_UP_GAME_ROOM_ELEMENT_CONFIG)
            if(config is TeamUpGameRoomElementConfig) {
                return config.data?.map?.get(gid)
            }
            return null
        }

        fun getDefaultSeatCount(gid: String) :Int {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_UP_GAME_ROOM_ELEMENT_CONFIG)
            if(config is TeamUpGameRoomElementConfig) {
                // With the sample rule, gid "8" gives 6 and any unlisted gid gives 8.
                return config.data?.map?.get(gid)?.defaultSeatCount?:DEFAULT_SEAT_COUNTS
            }
            return DEFAULT_SEAT_COUNTS
        }
    }

    override fun parseConfig(configs: String?) {
        if (!configs.isNullOrBlank()) {
            try {
                data = JsonParser.parseJsonObject<TeamUpGameRoomData>(configs, TeamUpGameRoomData::class.java)
                // The full config is logged only when the env setting screen is enabled; otherwise
                // only its length is logged, so the JSON stays out of regular logs.
                if (SystemUtils.isShowEnvSetting()) {
                    MLog.info(TAG, "TeamUpGameRoomElementConfig $configs")
                } else {
                    MLog.info(TAG, "TeamUpGameRoomElementConfig:%d", configs.length)
                }
            } catch (e: Exception) {
                MLog.error(TAG, "parseConfig error, " + e.message)
            }
        }
    }

    override fun getBssCode() = BssCode.TEAM_UP_GAME_ROOM_ELEMENT_CONFIG
}

class TeamUpGameRoomData {
    var map:Map<String,RoomElementBean?>? = null
}
