/*
 * Turns a remote config into per-URI switches for optimized jumping. parseConfig decodes the JSON
 * into DPJumpOptData and registers each part whose enable is false in a fresh UriMatcher under
 * MATCH_DISABLE, and isEnable then answers for a given Uri. The global opt_enable flag wins over
 * everything: when it is false, no parts are registered and every Uri is reported as disabled. A
 * null, empty or unparseable config leaves the previous data and matcher in place.
 */
package com.yy.appbase.unifyconfig.config

import android.content.UriMatcher
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

/**
 * 跳转优化配置：被关闭的 auth/path 不走优化跳转
 */
class DPJumpOptConfig: AConfigData() {
    private var mData = DPJumpOptData()

    /**
     * Made anew on each successful parse, so only the latest config's disabled parts match.
     */
    private var mMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun getBssCode(): BssCode {
        return BssCode.DP_JUMP_OPT_CONFIG
    }

    override fun parseConfig(configs: String?) {
        MLog.debug("DPJumpOptConfig", "parseConfig: $configs")
        if (!configs.isNullOrEmpty()) {
            val parseData = JsonParser.parseJsonObject(configs, DPJumpOptData::class.java)
            if (parseData != null) {
                mData = parseData
                mMatcher = UriMatcher(UriMatcher.NO_MATCH)
                if (mData.enable) {
                    mData.partList.forEach {
                        if (!it.enable) {
                            mMatcher.addURI(it.auth, it.path, MATCH_DISABLE)
                        }
                    }
                }
            }
        }
    }

    fun isEnable(uri: Uri): Boolean {
        if (!mData.enable) {
            return false
        }
        // A URI that matches none of the registered disabled parts yields NO_MATCH, so any URI not
        // listed counts as enabled.
        val match = mMatcher.match(uri)
        return match != MATCH_DISABLE
    }


    companion object {
        private const val MATCH_DISABLE =  1
    }

    class DPJumpOptData {
        @SerializedName("opt_enable")
        var enable: Boolean = true

        @SerializedName("opt_parts")
        var partList: List<DPJumpOptPart> = emptyList()
    }

    class DPJumpOptPart {
        @SerializedName("auth")
        var auth: String? = null

        @SerializedName("path")
        var path: String? = null

        @SerializedName("enable")
        var enable: Boolean = true
    }
}
