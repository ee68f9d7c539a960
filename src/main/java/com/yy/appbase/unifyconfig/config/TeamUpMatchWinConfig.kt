/*
 * Supplies the bubble shown when a team match succeeds, read from the unified config. parseConfig
 * stores the pushed JSON as data, and the static getters look up the registered instance on each
 * call. getLeftTopIcon reads a per-game entry by gid, while getShowTime and getShowCount read
 * top-level values.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser

/**
 * @description 战队匹配成功Bubble
 */
class TeamUpMatchWinConfig : AConfigData() {

    var data: TeamUpMatchWinData? = null

    companion object {
        private const val TAG = "TeamUpMatchWinConfig"

        /**
         * 规则
         *
         *      "{\"map\":{\"8\":{\"leftIcon\":\"x/X\"}}}"
         */
        fun getLeftTopIcon(gid: String) :String {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_UP_LIST_MATCH_WIN_CONFIG)
            if(config is TeamUpMatchWinConfig) {
                return config.data?.map?.get(gid)?.leftIcon?:""
            }
            return ""
        }

        /**
         * 匹配成功展示时长
         */
        fun getShowTime() :Long {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_UP_LIST_MATCH_WIN_CONFIG)
            if(config is TeamUpMatchWinConfig) {
                // Defaults to 0 when no config is registered or parsed, so callers then see a zero
                // duration.
                return config.data?.showTime?: 0L
            }
            return 0L
        }

        /**
         * 展示次数
         */
        fun getShowCount() :Int {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_UP_LIST_MATCH_WIN_CONFIG)
            if(config is TeamUpMatchWinConfig) {
                // Falls back to 3 when the registered config or its data is missing.
                return config.data?.showCount?: 3
            }
            return 3
        }
    }

    override fun parseConfig(configs: String?) {
        if (!configs.isNullOrBlank()) {
            try {
                // data is replaced only after a successful parse; blank input or an exception
                // keeps the earlier value, and the full JSON is logged only when the env setting
                // screen is enabled.
                data = JsonParser.parseJsonObject<TeamUpMatchWinData>(configs, TeamUpMatchWinData::class.java)
                if (SystemUtils.isShowEnvSetting()) {
                    MLog.info(TAG, "TeamUpMatchWinConfig $configs")
                } else {
                    MLog.info(TAG, "TeamUpMatchWinConfig:%d", configs.length)
                }
            } catch (e: Exception) {
                MLog.error(TAG, "parseConfig error, " + e.message)
            }
        }
    }

    override fun getBssCode() = BssCode.TEAM_UP_LIST_MATCH_WIN_CONFIG
}
