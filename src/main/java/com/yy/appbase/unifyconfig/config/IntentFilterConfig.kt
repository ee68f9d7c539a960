/*
 * Holds the web intent-filter config, which each parse replaces wholesale. getFilter picks the
 * first URL rule that applies to a given address.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.utils.json.JsonParser

class IntentFilterConfig : AConfigData() {
    private var data: ConfigData? = null

    override fun getBssCode() = BssCode.WEB_INTENT_FILTER

    override fun parseConfig(configs: String) {
        data = JsonParser.parseJsonObject(configs, ConfigData::class.java)
    }

    fun getFilter(originUrl: String?): UrlFilter? {
        // Reads the field once so a concurrent parseConfig cannot swap data between the null check
        // and the loop.
        val currentData = data
        if (originUrl == null || currentData == null) {
            return null
        }
        val list = currentData.list ?: return null
        for (urlFilter in list) {
            val origin = urlFilter.originUrl
            // The first match in list order wins, and an "all" entry matches every URL, so rules
            // placed after it are never reached.
            if (origin != null && (originUrl.startsWith(origin) || "all" == origin)) {
                return urlFilter
            }
        }
        return null
    }

    fun getIgnoreOverrideBlack():List<String>? {
        return data?.ignoreOverrideBlack
    }
}
