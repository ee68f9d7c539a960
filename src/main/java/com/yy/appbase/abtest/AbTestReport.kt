package com.yy.appbase.abtest

import com.yy.abtest.YYABTestSDK
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Reports the exposure of an A/B layer, with its current value, to hiido.
 */
object AbTestReport {
    private const val EVENT_ID = "20023799"

    /**
     * A layer that neither a define nor the SDK knows is still reported, with ab_value sent as an
     * empty string.
     */
    fun report(abTestId: String) {
        // A layer that no define knows is read from the SDK's layer config.
        val value = (NewABDefine.getConfig(abTestId) as? ABConfig<*>)?.hiidoValue
            ?: YYABTestSDK.getLayerInstance().getLayerConfig(abTestId)?.let { NAB.fromValue(it).hiidoValue } ?: ""
        HiidoStatis.reportEvent(
            HiidoEvent.obtain().eventId(EVENT_ID)
                .put("function_id", "ab_exposure")
                .put("ab_id", abTestId)
                .put("ab_value", value)
        )
    }
}
