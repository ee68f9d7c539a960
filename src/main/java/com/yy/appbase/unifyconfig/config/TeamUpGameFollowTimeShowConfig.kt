/*
 * Reads how long the entry follow image stays on screen from the unified config. parseConfig turns
 * the JSON pushed for TEAM_UP_GAME_SHOW_FOLLOW_TIME_CONFIG into data, and the static
 * getAfterEnterShowTime looks up the registered instance on each call and reads its time.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser

/**
 * @description 入场跟随图展示时长
 */
class TeamUpGameFollowTimeShowConfig: AConfigData() {

    var data: TeamUpGameFollowShowData? = null

    companion object {
        private const val TAG = "TeamUpGameFollowTimeShowConfig"
        private const val DEFAULT_TIME = 10L

        /**
         * 规则
         *
         *      "{\"time\":5}"
         */
        fun getAfterEnterShowTime() :Long {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.TEAM_UP_GAME_SHOW_FOLLOW_TIME_CONFIG)
            if(config is TeamUpGameFollowTimeShowConfig) {
                // Falls back to 10 when no data has been parsed yet; a parsed value, including 0,
                // is returned as is.
                return config.data?.time?:DEFAULT_TIME
            }
            return DEFAULT_TIME
        }
    }

    override fun parseConfig(configs: String?) {
        // Blank input and a parse exception both keep the previous data, since data is only
        // assigned after a successful parse; the full JSON is logged only when the env setting
        // screen is enabled, otherwise just its length.
        if (!configs.isNullOrBlank()) {
            try {
                data = JsonParser.parseJsonObject<TeamUpGameFollowShowData>(configs, TeamUpGameFollowShowData::class.java)
                if (SystemUtils.isShowEnvSetting()) {
                    MLog.info(TAG, "TeamUpGameFollowTimeShowConfig $configs")
                } else {
                    MLog.info(TAG, "TeamUpGameFollowTimeShowConfig:%d", configs.length)
                }
            } catch (e: Exception) {
                MLog.error(TAG, "parseConfig error, " + e.message)
            }
        }
    }

    override fun getBssCode() = BssCode.TEAM_UP_GAME_SHOW_FOLLOW_TIME_CONFIG
}

class TeamUpGameFollowShowData {
    var time: Long = 10
}
