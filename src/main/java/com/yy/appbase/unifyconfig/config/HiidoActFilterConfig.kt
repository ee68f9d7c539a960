/*
 * Builds a map from act names to their filters out of a JSON array and stores it in the shared
 * mKeyAndValues. Each object names its act under the key act. The first other key that holds an
 * array becomes an ActFilterDetail made of that key and the array's strings. An act with no such
 * array maps to true instead.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import org.json.JSONArray

class HiidoActFilterConfig : AConfigData() {

    private val TAG = "HiidoActFilter"

    override fun parseConfig(configs: String?) {
        try {
            MLog.debug(TAG, "parseConfig: $configs")
            // The map is cleared before the text is parsed, so a malformed config leaves it empty
            // or partly filled rather than keeping the old entries.
            mKeyAndValues.clear()
            //[{"act":"setting_myself","":["page_click","page_view","model_view"]},{"act":"setting_permission","":["icon_click"]}]
            val jsonArray = JSONArray(configs)
            val len = jsonArray.length()
            for (i in 0 until len) {
                val json = jsonArray.optJSONObject(i)
                var actFilterDetail: ActFilterDetail? = null
                var act: String? = null
                val keys = json.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    if (k == "act") {
                        act = json.optString(k)
                    } else if (actFilterDetail == null) {
                        val v = json.optJSONArray(k)
                        if (v != null) {
                            actFilterDetail = ActFilterDetail(k, Array(v.length()) { v.optString(it) ?: "" })
                        }
                        if (actFilterDetail != null && act != null) {
                            break
                        }
                    }
                }
                // Objects without an act are dropped, whatever arrays they carry.
                if (act.isNullOrEmpty()) continue
                mKeyAndValues[act] = actFilterDetail ?: true
            }
        } catch (ex: Exception) {
            MLog.error(TAG, "parseConfig error", ex)
        }
    }

    class ActFilterDetail(var key: String, var list: Array<String>)

    override fun getBssCode(): BssCode {
        return BssCode.HIIDO_ACT_FILTER
    }

    override fun isLogoutKeep(): Boolean {
        return true
    }
}
