/*
 * Holds a cache time and cache size parsed from JSON and reads them through static getters on the
 * registered UnifyConfig instance. Each getter falls back to its constant when the config is
 * missing, of another type or not yet parsed.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class ChatSwipeConfig: AConfigData() {

    companion object{
        private const val TAG = "ChatSwipeConfig"
        /**
         * Fallback values used by getCacheTime and getCacheSize when no parsed value is available.
         */
        const val DEFAULT_CACHE_TIME = 1202000L
        const val DEFAULT_CACHE_SIZE = 30

        /**
         * Returns DEFAULT_CACHE_TIME when the registered config is not a ChatSwipeConfig or its
         * data is null.
         */
        fun getCacheTime(): Long {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.CHAT_SWIPE_CONFIG)
            return if (config is ChatSwipeConfig) {
                config.data?.cacheTime ?: DEFAULT_CACHE_TIME
            } else {
                DEFAULT_CACHE_TIME
            }
        }

        /**
         * Returns DEFAULT_CACHE_SIZE under the same conditions as getCacheTime.
         */
        fun getCacheSize(): Int {
            val config = UnifyConfig.INSTANCE.getConfigData(BssCode.CHAT_SWIPE_CONFIG)
            return if (config is ChatSwipeConfig) {
                config.data?.cacheSize ?: DEFAULT_CACHE_SIZE
            } else {
                DEFAULT_CACHE_SIZE
            }
        }
    }

    var data: ChatSwipeCfgData? = null

    override fun getBssCode() = BssCode.CHAT_SWIPE_CONFIG

    override fun parseConfig(configs: String?) {
        // Blank input returns early and keeps any data that was parsed before.
        if(configs.isNullOrBlank()){
            return
        }
        try {
            data = JsonParser.parseJsonObject<ChatSwipeCfgData>(configs, ChatSwipeCfgData::class.java)
        } catch (ex: Exception) {
            MLog.error(TAG, "parseConfig error, ${ex.message}")
        }
    }
}
