/*
 * Parses the public-screen scroll test switch into data. getScreenTest reads it through the
 * instance registered in UnifyConfig under the same BssCode.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser

class PublicScreenScrollTestConfig: AConfigData() {
    companion object {
        private const val TAG = "PublicScreenScrollTestConfig"

        /**
         * Returns false when the registered instance is not this type or has not parsed any data
         * yet.
         */
        fun getScreenTest(): Boolean {
            val configData = UnifyConfig.INSTANCE.getConfigData(BssCode.PUBLIC_SCREEN_SCROLL_TEST)
            if (configData is PublicScreenScrollTestConfig) {
                val data = configData.data
                if (data != null) {
                    return data.openTest
                }
            }

            return false
        }
    }

    var data: ScreenScrollData? = null

    override fun getBssCode() = BssCode.PUBLIC_SCREEN_SCROLL_TEST

    override fun parseConfig(configs: String?) {
        // Blank input returns early and keeps any previous data.
        if (configs.isNullOrBlank()) {
            return
        }
        try {
            data = JsonParser.parseJsonObject(configs, ScreenScrollData::class.java)
            // The full config is logged only when environment settings are shown; otherwise only
            // its length is logged.
            if (SystemUtils.isShowEnvSetting()) {
                MLog.info(TAG, "PublicScreenScrollTestConfig " + configs)
            } else {
                MLog.info(TAG, "PublicScreenScrollTestConfig:%d", configs.length)
            }
        } catch (e: Exception) {
            MLog.error(TAG, "PublicScreenScrollTestConfig error, ${e.message}")
        }
    }
}
