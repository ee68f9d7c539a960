/*
 * Reads one boolean switch from JSON and exposes it through a static accessor on the registered
 * UnifyConfig instance.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class ChannelToolsConfig : AConfigData() {
    companion object {
        private const val TAG = "ChannelToolsConfig"
        /**
         * Returns false when no config is registered under this code.
         */
        fun getChannelActivityEntranceSwitch(): Boolean {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.CHANNEL_TOOLS_CONFIG) as ChannelToolsConfig?
            return config?.channel_activity_entrance_switch ?: false
        }
    }

    var channel_activity_entrance_switch: Boolean = false

    override fun getBssCode(): BssCode {
        return BssCode.CHANNEL_TOOLS_CONFIG
    }

    override fun parseConfig(configs: String?) {
        // Blank input returns early, so the last parsed switch value is kept.
        if (configs.isNullOrBlank()) return
        try {
            val json = JsonParser.obtainJSONObject(configs)
            // optBoolean gives false when the key is absent, so a config without it turns the
            // switch off.
            channel_activity_entrance_switch = json.optBoolean("channel_activity_entrance_switch")
            MLog.info(TAG, "config = $configs")
        } catch (ex: Exception) {
            MLog.error(TAG, "parseConfig error, ${ex.message}")
        }
    }

}
