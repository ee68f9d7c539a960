/*
 * Shows, as a runnable test, how a module uses two library features: fetching a unified config
 * through a controller, and setting an A/B group that limits pushes. The config path goes through
 * OneConfigHandler. It holds one config object, fills it from a fixed payload when asked, and then
 * tells the registered listener. The test prints its results and asserts nothing.
 */
package com.yy.appbase.example

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.push.PushShowLimitManager
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.IConfigListener
import com.yy.appbase.unifyconfig.IUnifyHandler
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.AConfigData
import com.yy.appbase.unifyconfig.config.IMDragGuideConfig
import com.yy.base.env.RuntimeContext
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's example: plays one of the app's modules calling the library. Run only on demand. */
@RunWith(RobolectricTestRunner::class)
class ReadmeExample {

    /** The app's config controller, cut down to one config. */
    class OneConfigHandler(private val config: AConfigData) : IUnifyHandler {
        /**
         * getConfigData returns null until requestConfigData has parsed the payload, so a caller
         * must request before it can read.
         */
        private var parsed = false
        /**
         * Only the most recently registered listener is kept.
         */
        private var listener: IConfigListener<AConfigData>? = null
        /**
         * Returns the config only when it has been parsed and the requested code equals the
         * config's own bssCode; otherwise null.
         */
        override fun getConfigData(bssCode: BssCode) = config.takeIf { parsed && bssCode == it.bssCode }
        override fun requestConfigData(bssCode: BssCode) {
            config.parseConfig("""{"minTabCount":6}""") // the payload that "arrives from the server"
            parsed = true
            listener?.onUpdateConfig(config)
        }
        override fun onLoginSuccess() {}
        @Suppress("UNCHECKED_CAST")
        override fun <D : AConfigData> registerListener(bssCode: BssCode, listener: IConfigListener<D>): Boolean {
            this.listener = listener as IConfigListener<AConfigData>
            return true
        }
        override fun <D : AConfigData> unregisterListener(bssCode: BssCode, listener: IConfigListener<D>) {}
        override fun getLocalDefaultConfigJson(bssCode: BssCode): String? = null
    }

    @Test
    fun run() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
        UnifyConfig.INSTANCE.initController(OneConfigHandler(IMDragGuideConfig()))
        UnifyConfig.INSTANCE.fetchConfigData(BssCode.IM_DRAG_GUIDE_CONFIG, IConfigListener<IMDragGuideConfig> {
            println("IM drag guide min tab count: " + IMDragGuideConfig.getMinCount())
        })

        // Sets group B for the push limit test by value, ahead of PushShowLimitManager.init.
        NewABDefine.PUSH_SHOW_LIMIT.setTest(NAB.fromValue(JSONObject().put("value", "B")))
        PushShowLimitManager.init()
        // Checks four push ids in a row, 101 to 104, to print how the limit treats pushes right
        // after start.
        for (push in 1..4) {
            println("push $push right after start: " + PushShowLimitManager.checkRestrict(100L + push))
        }
    }
}
