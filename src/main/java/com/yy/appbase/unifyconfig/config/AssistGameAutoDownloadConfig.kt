/*
 * Holds a game list parsed from JSON and gives other code read access through a static lookup on
 * the registered UnifyConfig instance. parseConfig must run before the lookup returns anything;
 * until then it yields an empty list.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser

class AssistGameAutoDownloadConfig : AConfigData() {
    var data: AssistGameAutoDownloadData? = null

    companion object {
        private const val TAG = "AssistGameAutoDownloadConfig"

        /**
         * Returns an empty list when the registered config is missing, of another type, unparsed,
         * or has no gameList.
         */
        fun getAutoDownloadList(): List<String> {
            var list: List<String> = mutableListOf()
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.ASSIST_GAME_AUTO_DOWNLOAD_CONFIG)
            if (config is AssistGameAutoDownloadConfig) {
                list = config.data?.gameList ?: mutableListOf()
            }
            return list
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.ASSIST_GAME_AUTO_DOWNLOAD_CONFIG
    }

    override fun parseConfig(configs: String?) {
        // Blank input returns without touching data, so the previous list stays.
        if (!configs.isNullOrBlank()) {
            try {
                data = JsonParser.parseJsonObject<AssistGameAutoDownloadData>(configs, AssistGameAutoDownloadData::class.java)
                // The full config text is logged only when isShowEnvSetting is true; otherwise
                // only its length is logged.
                if (SystemUtils.isShowEnvSetting())
                    MLog.info(TAG, "parseConfig " + configs)
                else
                    MLog.info(TAG, "parseConfig:%d", configs.length)

            } catch (ex: Exception) {
                MLog.error(TAG, "parseConfig error, ${ex.message}")
            }
        }
    }

}
