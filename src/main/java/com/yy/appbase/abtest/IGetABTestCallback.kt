package com.yy.appbase.abtest

import org.json.JSONObject

/**
 * Answer of ABTestManager.getABTestValueByKey: the layer's config (null when none) and the SDK's
 * error code (0 on success).
 */
interface IGetABTestCallback {
    fun onCallback(config: JSONObject?, error: Int)
}
