/*
 * Keeps the parsed IMDragGuideData for the IM drag guide. getMinCount reads the live instance
 * registered with UnifyConfig and returns its minTabCount.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class IMDragGuideConfig: AConfigData() {
    var data: IMDragGuideData? = null

    override fun parseConfig(configs:String?) {
        if (configs != null) {
            try {
                // An exception leaves the previous data untouched, while a null result from the
                // parser replaces it with null.
                data = JsonParser.parseJsonObject(configs, IMDragGuideData::class.java)
                MLog.info(TAG, "parseConfig minTabCount = " + data?.minTabCount)
            }catch (e:Exception) {
                MLog.warn(TAG, e.toString())
            }
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.IM_DRAG_GUIDE_CONFIG
    }

    companion object {
        const val TAG = "IMDragGuideConfig"
        const val DEFAULT_COUNT = 4
        fun getMinCount(): Int {
            val data = UnifyConfig.INSTANCE.getConfigData(BssCode.IM_DRAG_GUIDE_CONFIG)
            if (data is IMDragGuideConfig) {
                // Falls back to DEFAULT_COUNT when the registered config is missing, is of another
                // type, or has no data or no minTabCount.
                return data.data?.minTabCount ?: DEFAULT_COUNT
            }
            return DEFAULT_COUNT
        }
    }
}
