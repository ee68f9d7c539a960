/*
 * Drives ABTestManager against ABServer from before init through a uid change. Before init, it
 * creates an old-style config, queues a value request and an exposure report, and saves a group
 * from an earlier run. The test checks that init applies the saved group and sends the queued
 * exposure while the server is still held. Opening the latch then brings the server's groups, the
 * request parameters and the queued callback. Last, setUid(2002) must start a new request whose
 * values replace the stored ones.
 */
package com.yy.appbase.abtest

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.abtest.oldab.OAB
import com.yy.base.utils.SettingFlags
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ABTestManagerTest {
    private val sync = NewABDefine.ACCOUNT_SYNC
    private val saved = NewABDefine.HEIF_SUPPORT
    /**
     * The uid picks the limit: 3 for 1001, the uid start() saves, and 5 for any other. This lets
     * the test tell which uid a fetch used. The two job4 layers are served only here.
     */
    private val ab = ABServer { uid ->
        mapOf(sync.testId to if (uid == "1001") """{"value":"B","limit":"3"}""" else """{"value":"B","limit":"5"}""",
            "job4_old" to """{"value":"B"}""", "job4_asked" to """{"value":"D"}""")
    }

    @Before
    fun setUp() = ab.start()

    @After
    fun tearDown() = ab.stop()

    /**
     * The ab_value of every exposure HiidoStatis recorded for one ab_id, in order.
     */
    private fun exposures(id: String) = HiidoStatis.getReported().filter { it.get("ab_id") == id }.map { it.get("ab_value") }

    @Test
    fun serverValuesReachNewConfigsAndFollowTheUid() {
        val manager = ABTestManager.getInstance()
        SettingFlags.setStringValue("new_ab_value_${saved.testId}", """{"value":"A"}""") // saved by the last run
        val old = ABConfig.obtain("job4_old", OAB.A, OAB.B)
        val asked = Answers()
        manager.getABTestValueByKey("job4_asked", asked)
        manager.reportLayerEvent(saved.testId)

        manager.init()
        assertEquals(NAB.A, saved.testWithoutReport)
        waitFor("the exposure queued before init") { exposures(saved.testId) == listOf("A") }
        ab.open.countDown()
        waitFor("the server's group") { sync.testWithoutReport == NAB.B }
        val first = ab.requests.first()
        // The snapshot version name 5.1.0-SNAPSHOT is expected as 5.1.0, and the uid is the 1001
        // that start() saved.
        assertEquals(listOf("appbase", "1001", "IN", "5.1.0"), listOf("appId", "uid", "area", "version").map { first.queryParameter(it) })
        assertEquals("3", sync.getValue("limit"))
        assertEquals(NAB.A, saved.testWithoutReport) // the SDK's first empty callback is ignored
        waitFor("the queued getABTestValueByKey") { asked.isNotEmpty() }
        assertEquals(listOf("""{"value":"D"}""" to 0), asked)
        manager.reportLayerEvent("job4_asked") // a layer that only the SDK holds
        assertEquals(listOf("D"), exposures("job4_asked"))
        assertEquals("{}", ABTestManager.getLayerConfig("job4_unknown"))
        assertEquals("3", JSONObject(ABTestManager.getLayerConfig(sync.testId)).getString("limit"))
        manager.reportLayerEvent(sync.testId)
        assertEquals(listOf("B"), exposures(sync.testId))

        manager.setUid(2002)
        waitFor("the new uid's layer values") { sync.getValue("limit") == "5" }
        assertEquals("2002", ab.requests.last().queryParameter("uid"))
        assertEquals("5", JSONObject(SettingFlags.getStringValue("new_ab_value_${sync.testId}")).getString("limit"))
        // The old-style config keeps a null test even though the server serves group B under its
        // key.
        assertNull(old.testWithoutReport)
    }
}
