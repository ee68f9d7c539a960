/*
 * Parses a map from tab names to integer tab types and answers lookups by name. parseConfig sets
 * the lateinit bean, and getChannelTabType guards against reading it before that happens.
 */
package com.yy.appbase.unifyconfig.config

import com.google.gson.annotations.SerializedName
import com.yy.DontProguardClass
import com.yy.appbase.recommend.bean.Tab
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class ChannelTabConfig: AConfigData() {
    @DontProguardClass
    data class ChannelTabBean (
            @SerializedName("tabMap") val tabMap: Map<String, Int> = Tab.TAB_MAP
    )

    private val TAG = "ChannelTabConfig"

    /**
     * It stays uninitialized until the first successful parse, which is why the getter checks
     * isInitialized.
     */
    private lateinit var data: ChannelTabBean

    override fun getBssCode() = BssCode.CHANNEL_TAB_CONFIG

    override fun parseConfig(configs: String?) {
        try {
            // An exception is only logged, so the bean keeps its prior state or remains
            // uninitialized.
            data = JsonParser.parseJsonObject<ChannelTabBean>(configs, ChannelTabBean::class.java)
        } catch (ex: Exception) {
            MLog.error(TAG,"parseConfig exception, msg:${ex.message}")
        }
    }

    /**
     * Until a parse has succeeded, and for names missing from the map, this returns defValue.
     */
    fun getChannelTabType(name:String, defValue:Int = 1):Int {
        if (!::data.isInitialized) return defValue
        val tabMap:Map<String, Int> = data.tabMap
        return tabMap[name] ?: defValue
    }
}
