/*
 * Parses push thresholds and a do-not-disturb flag from JSON into a bean that callers read through
 * data.
 */
package com.yy.appbase.unifyconfig.config

import com.google.gson.annotations.SerializedName
import com.yy.DontProguardClass
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class ChannelPushConfig: AConfigData() {

    @DontProguardClass
    data class ChannelPushConfigBean (
            @SerializedName("autoEnableDnd") val autoEnableDnd:Boolean = false,
            val recPushThreshold:Int = Int.MAX_VALUE,
            val clickPushThreshold:Int = Int.MIN_VALUE
    )

    private val TAG = "ChannelPushConfig"

    /**
     * Only parseConfig can assign this, and it stays null until a parse succeeds.
     */
    var data: ChannelPushConfigBean? = null
        private set

    override fun getBssCode() = BssCode.CHANNEL_PUSH_CONFIG

    /**
     * There is no blank check here; a parse that throws is logged and leaves the previous data in
     * place.
     */
    override fun parseConfig(configs: String?) {
        try {
            data = JsonParser.parseJsonObject<ChannelPushConfigBean>(configs, ChannelPushConfigBean::class.java)
        } catch (ex: Exception) {
            MLog.error(TAG,"parseConfig exception, msg:${ex.message}")
        }
    }

}
