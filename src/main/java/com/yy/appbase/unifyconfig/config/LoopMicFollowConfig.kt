/*
 * Parses two guide delay values for the loop-mic follow feature into data. A null input keeps the
 * previous data, and data stays null until the first successful parse.
 */
package com.yy.appbase.unifyconfig.config

import com.google.gson.annotations.SerializedName
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class LoopMicFollowConfig : AConfigData() {
    var data: ConfigData? = null

    override fun parseConfig(configs: String?) {
        MLog.info(TAG, "parseConfig " + configs);
        if (configs != null) {
            data = JsonParser.parseJsonObject(
                configs,
                ConfigData::class.java
            );
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.LOOP_MIC_FOLLOW_ROOM;
    }


    /**
     * Gson builds this through its no-arg constructor, so a missing key keeps the default: 10 for
     * the sweep delay and 60 for the float delay.
     */
    class ConfigData {
        @SerializedName("sweepFollowGuideDelayTime")
        var sweepFollowGuideDelayTime: Long = 10L;
        @SerializedName("floatFollowGuideDelayTime")
        var floatFollowGuideDelayTime: Long = 60L;
    }


    companion object {
        const val TAG = "LoopMicFollowConfig";
    }
}
