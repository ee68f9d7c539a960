/*
 * Copies each non-empty entry of the "deepLinkMap" JSON object into mKeyAndValues. Entries from
 * earlier parses are not removed, only overwritten by the same key.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

/**
 * 统一配置项目: 包渠道DeepLink配置
 * @see BssCode
 */
class PackageChannelDeepLinkConfig : AConfigData() {
    private val TAG = "ChannelPackageDeepLinkConfig"
    override fun parseConfig(configs: String?) {
        MLog.debug(TAG, configs)
        if (configs != null) {
            try {
                val json = JsonParser.obtainJSONObject(configs)
                val deepLinkMap = json.optJSONObject("deepLinkMap")
                if (deepLinkMap != null) {
                    val iterator = deepLinkMap.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val value = deepLinkMap.optString(key, "")
                        // Empty or missing values are skipped, so a blank entry never overwrites a
                        // mapping stored earlier.
                        if (value.length > 0) {
                            mKeyAndValues[key] = value
                        }
                    }
                }
            } catch (ex: Exception) {
                MLog.error(TAG, "parseConfig error", ex)
            }
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.PACKAGE_CHANNEL_DEEP_LINK
    }

    /**
     * Returning true keeps this config's data across logout.
     */
    override fun isLogoutKeep(): Boolean {
        return true
    }
}
