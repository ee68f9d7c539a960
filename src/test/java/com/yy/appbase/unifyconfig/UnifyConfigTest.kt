package com.yy.appbase.unifyconfig

import com.yy.appbase.unifyconfig.config.IMDragGuideConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnifyConfigTest {

    @After
    fun tearDown() = UnifyConfig.INSTANCE.initController(null)

    @Test
    fun fetchAsksTheHandlerAndTheListenerGetsTheParsedConfig() {
        val handler = AppConfigHandler(IMDragGuideConfig())
        UnifyConfig.INSTANCE.initController(handler)
        val heard = ArrayList<IMDragGuideConfig>()
        val listener = IConfigListener<IMDragGuideConfig> { heard.add(it) }

        assertNull(UnifyConfig.INSTANCE.fetchConfigData(BssCode.IM_DRAG_GUIDE_CONFIG, listener))
        assertEquals(listOf(BssCode.IM_DRAG_GUIDE_CONFIG), handler.requested)

        handler.feed(BssCode.IM_DRAG_GUIDE_CONFIG, """{"minTabCount":7}""")
        assertEquals(7, heard.single().data?.minTabCount)
        assertSame(heard.single(), UnifyConfig.INSTANCE.getConfigData(BssCode.IM_DRAG_GUIDE_CONFIG))
        assertEquals(7, IMDragGuideConfig.getMinCount())
    }
}
