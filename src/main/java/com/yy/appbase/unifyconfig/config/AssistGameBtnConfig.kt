/*
 * Maps game ids to button strings parsed from JSON, read through a static lookup on the registered
 * UnifyConfig instance. parseConfig stores the map and getBtnBg reads it, so lookups return ""
 * until a parse succeeds.
 */
package com.yy.appbase.unifyconfig.config

import android.text.TextUtils
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser

class AssistGameBtnConfig : AConfigData() {
    var data: AssistGameMapData? = null

    companion object {
        private const val TAG = "AssistGameFollowConfig"

        /**
         * Returns "" for an empty gid, a missing or other-typed config, no parsed map, an absent
         * key, or a null value.
         */
        fun getBtnBg(gid: String?): String {
            if (TextUtils.isEmpty(gid)) return ""

            var btnStr = ""
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.ASSIST_GAME_BTN_CONFIG)
            if (config is AssistGameBtnConfig) {
                btnStr = if (config.data?.btnMap?.containsKey(gid) == true) config.data?.btnMap?.get(gid) ?: "" else ""
            }
            return btnStr
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.ASSIST_GAME_BTN_CONFIG
    }

    override fun parseConfig(configs: String?) {
        // Blank input is ignored and keeps the prior data; logging shows the full text only when
        // isShowEnvSetting is true.
        if (!configs.isNullOrBlank()) {
            try {
                data = JsonParser.parseJsonObject<AssistGameMapData>(configs, AssistGameMapData::class.java)
                if (SystemUtils.isShowEnvSetting())
                    MLog.info(TAG, "AssistGameBtnConfig " + configs)
                else
                    MLog.info(TAG, "AssistGameBtnConfig:%d", configs.length)

            } catch (ex: Exception) {
                MLog.error(TAG, "parseConfig error, ${ex.message}")
            }
        }
    }

}
