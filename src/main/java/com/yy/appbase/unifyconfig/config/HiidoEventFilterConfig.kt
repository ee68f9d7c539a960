/*
 * Flattens a JSON object that maps event ids to arrays of function ids into the shared
 * mKeyAndValues, with one true entry for each event and function pair. Keys are built by getKey,
 * which is public, so callers can build the same key for a lookup.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class HiidoEventFilterConfig : AConfigData() {

    private val TAG = "HiidoEventFilter"

    override fun parseConfig(configs: String?) {
        MLog.debug(TAG, "parseConfig: $configs")
        if (configs != null) {
            try {
                //{"108":["1001","1002","1003","1004","1005"],"116":["2001","2002","2003","2004","2005"]}
                mKeyAndValues.clear()
                val json = JsonParser.obtainJSONObject(configs)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val eventId = keys.next()
                    // Values that are not arrays are skipped. With the sample above, 108 and 1001
                    // give the key 108_1001.
                    json.optJSONArray(eventId)?.also {
                        val len = it.length()
                        for (i in 0 until len) {
                            val key = getKey(eventId, it.optString(i))
                            mKeyAndValues[key] = true
                        }
                    }
                }
            } catch (ex: Exception) {
                MLog.error(TAG, "parseConfig error", ex)
            }
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.HIIDO_EVENT_FILTER
    }

    override fun isLogoutKeep(): Boolean {
        return true
    }

    fun getKey(event: String?, functionId: String?): String {
        // A null part is written as the text null by the string template.
        return "${event}_$functionId"
    }
}
