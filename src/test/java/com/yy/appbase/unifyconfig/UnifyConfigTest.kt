/*
 * Checks that UnifyConfig.INSTANCE hands each call to the controller set by initController, here
 * an AppConfigHandler holding one IMDragGuideConfig, and that with no controller each call gives
 * null, false or nothing. tearDown clears the controller and the uid because both are shared
 * across tests.
 */
package com.yy.appbase.unifyconfig

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.unifyconfig.config.IMDragGuideConfig
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnifyConfigTest {
    private val code = BssCode.IM_DRAG_GUIDE_CONFIG

    @After
    fun tearDown() {
        UnifyConfig.INSTANCE.initController(null)
        AccountUtil.setUid(0)
    }

    @Test
    fun fetchAsksTheHandlerAndTheListenerGetsTheParsedConfig() {
        val handler = AppConfigHandler(IMDragGuideConfig())
        UnifyConfig.INSTANCE.initController(handler)
        val heard = ArrayList<IMDragGuideConfig>()
        val listener = IConfigListener<IMDragGuideConfig> { heard.add(it) }

        assertNull(UnifyConfig.INSTANCE.fetchConfigData(BssCode.IM_DRAG_GUIDE_CONFIG, listener))
        // Before any payload the fetch returns null and has asked the handler for the code once.
        assertEquals(listOf(BssCode.IM_DRAG_GUIDE_CONFIG), handler.requested)

        handler.feed(BssCode.IM_DRAG_GUIDE_CONFIG, """{"minTabCount":7}""")
        // One feed reaches the listener exactly once, with the same object that getConfigData then
        // returns and that the static getMinCount reads.
        assertEquals(7, heard.single().data?.minTabCount)
        assertSame(heard.single(), UnifyConfig.INSTANCE.getConfigData(BssCode.IM_DRAG_GUIDE_CONFIG))
        assertEquals(7, IMDragGuideConfig.getMinCount())
    }

    @Test
    fun brokenPayloadKeepsDataAndUnregisteredListenerHearsNothing() {
        val handler = AppConfigHandler(IMDragGuideConfig())
        UnifyConfig.INSTANCE.initController(handler)
        val heard = ArrayList<Int?>()
        val listener = IConfigListener<IMDragGuideConfig> { heard.add(it.data?.minTabCount) }
        assertNull(UnifyConfig.INSTANCE.getConfigData(code, listener))

        handler.feed(code, """{"minTabCount":6}""")
        // Neither the truncated object nor the array makes parseConfig throw, so each still
        // reaches the listener, which sees 6 again; with the first feed that gives the three 6s
        // asserted below.
        listOf("""{"minTabCount":""", "[1]").forEach { handler.feed(code, it) }
        assertEquals(6, IMDragGuideConfig.getMinCount())

        UnifyConfig.INSTANCE.unregisterListener(code, listener)
        handler.feed(code, """{"minTabCount":9}""")
        assertEquals(List(3) { 6 }, heard)
        // After unregistering, the 9 is parsed but not heard.
        assertEquals(9, IMDragGuideConfig.getMinCount())

        handler.defaults[code] = """{"minTabCount":5}"""
        assertEquals("""{"minTabCount":5}""", UnifyConfig.INSTANCE.getLocalDefaultConfigJson(code))
        UnifyConfig.INSTANCE.onLoginSuccess()
        assertEquals(1, handler.logins)
    }

    @Test
    fun requestCodesWhileLoggedOutAndFallbacksWithoutController() {
        // With no uid set the list holds at least these six codes, none twice; once a uid is set
        // it is null.
        val codes = UnifyConfig.INSTANCE.getRequestBssCode()!!
        assertTrue(codes.containsAll(listOf(BssCode.LOGIN_TYPE_CONFIG, BssCode.HIIDO_EVENT_FILTER,
            BssCode.HIIDO_ACT_FILTER, BssCode.PERFORMANCE_CONFIG, BssCode.GROWTH_BUSINESS, BssCode.DP_JUMP_OPT_CONFIG)))
        assertEquals(codes.size, codes.toSet().size)
        AccountUtil.setUid(42)
        assertNull(UnifyConfig.INSTANCE.getRequestBssCode())

        // The listener fails the test if it is ever called; with no controller, registration
        // reports false.
        val listener = IConfigListener<IMDragGuideConfig> { fail() }
        assertFalse(UnifyConfig.INSTANCE.registerListener(code, listener))
        assertNull(UnifyConfig.INSTANCE.fetchConfigData(code, listener))
        assertNull(UnifyConfig.INSTANCE.getConfigData(code))
        assertNull(UnifyConfig.INSTANCE.getLocalDefaultConfigJson(code))
        UnifyConfig.INSTANCE.unregisterListener(code, listener)
        UnifyConfig.INSTANCE.onLoginSuccess()
        // Whatever earlier tests fed, with no controller getMinCount gives DEFAULT_COUNT.
        assertEquals(IMDragGuideConfig.DEFAULT_COUNT, IMDragGuideConfig.getMinCount())
    }
}
