/*
 * Robolectric tests for the AB-test configuration layer. They cover how ABConfig is created and
 * registered in NewABDefine, how exposures are reported through HiidoStatis, and how default and
 * random values are picked. They also cover local overrides in debuggable builds, persistence
 * across a simulated restart, and parsing of server (NAB) and old-system (OAB) values. Every test
 * uses its own "job3_" id because the HiidoStatis history is never cleared within the process, and
 * exposures filters that history by id.
 */
package com.yy.appbase.abtest

import com.yy.appbase.abtest.localab.LocalABDefine
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.abtest.oldab.OAB
import com.yy.base.env.RuntimeContext
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ABDefineTest {
    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
        NewABDefine.clear()
    }

    @After
    fun tearDown() {
        // Resets the flag even when a test failed after turning it on, so later tests run as a
        // release build.
        RuntimeContext.sIsDebuggable = false
    }

    /**
     * The ab_value of each report for one test id, oldest first.
     */
    private fun exposures(id: String) = HiidoStatis.getReported().filter { it.get("ab_id") == id }.map { it.get("ab_value") }

    private fun nab(json: String) = NAB.fromValue(JSONObject(json))

    @Test
    fun obtainRegistersTheConfigAndGetTestReportsEachValueOnce() {
        // Every ABConfig field declared on NewABDefine must be the registry entry for its testId
        // and must be in the config set, even after clear() in setUp.
        val fields = NewABDefine::class.java.declaredFields.filter { it.type == ABConfig::class.java }
        assertTrue(fields.size > 100)
        for (field in fields) {
            val config = field.apply { isAccessible = true }.get(NewABDefine) as ABConfig<*>
            assertSame(field.name, config, NewABDefine.getConfig(config.testId))
            assertTrue(field.name, config in NewABDefine.getABConfigSet())
        }

        // obtain with NAB values registers in NewABDefine, not in LocalABDefine, and starts with
        // no test value.
        val config = ABConfig.obtain("job3_layer", NAB.A, NAB.B)
        assertSame(config, NewABDefine.getConfig("job3_layer"))
        assertNull(LocalABDefine.getConfig("job3_layer"))
        assertNull(config.test)
        // Each setTest reports one exposure with function_id "ab_exposure", so setting B and then
        // A gives ["B", "A"].
        config.setTest(NAB.B)
        assertTrue(config.matchB())
        assertFalse(config.matchA())
        assertEquals(NAB.B, config.test)
        config.setTest(NAB.A)
        assertTrue(config.matchA())
        assertEquals(listOf("B", "A"), exposures("job3_layer"))
        assertEquals("ab_exposure", HiidoStatis.getReported().last().get("function_id"))
    }

    @Test
    fun obtainRejectsAnEmptyIdMixedTypesAndARandomDefaultWithoutList() {
        assertThrows(IllegalArgumentException::class.java) { ABConfig.obtain("", NAB.A) }
        // Mixing NAB and OAB values is rejected, and the failed config is not left registered.
        assertThrows(IllegalArgumentException::class.java) { ABConfig.obtain("job3_mixed", NAB.A, OAB.B) }
        assertThrows(IllegalArgumentException::class.java) { ABConfig.obtainWithDefault("job3_random", RandomAB) }
        assertNull(NewABDefine.getConfig("job3_mixed"))
        // abType follows the type of the values; with no values it is NEW.
        assertEquals(ABType.OLD, ABConfig.obtain("job3_old", OAB.A, OAB.B).abType)
        assertEquals(ABType.NEW, ABConfig.obtain("job3_new").abType)
    }

    @Test
    fun getTestOrDefaultTakesTheDefaultOrAPickFromTheListAndKeepsIt() {
        assertEquals(NAB.C, ABConfig.obtainWithDefault("job3_default", NAB.C, NAB.A, NAB.C).getTestOrDefault())
        // A RandomAB default picks one of the listed values on the first call and keeps returning
        // that same pick.
        val random = ABConfig.obtainWithDefault("job3_pick", RandomAB, NAB.D, NAB.E)
        val picked = random.getTestOrDefault()
        assertTrue(picked == NAB.D || picked == NAB.E)
        repeat(3) { assertEquals(picked, random.getTestOrDefault()) }

        val none = ABConfig.obtain("job3_none")
        RuntimeContext.sIsDebuggable = true
        // With no values and no default, a debuggable build throws. A release build picks one of
        // the NAB values and stores it as test.
        assertThrows(IllegalArgumentException::class.java) { none.getTestOrDefault() }
        RuntimeContext.sIsDebuggable = false
        val any = none.getTestOrDefault()
        assertTrue(any in listOf(NAB.A, NAB.B, NAB.C, NAB.D, NAB.E, NAB.F, NAB.H, NAB.I))
        assertEquals(any, none.test)
    }

    @Test
    fun setLocalTestWorksOnlyInADebuggableBuild() {
        val config = ABConfig.obtain("job3_local", NAB.A, NAB.B)
        // Ignored outside a debuggable build. Once set, the local value is held by the config
        // itself, surviving clear(), and makes abType LOCAL; null brings it back to NEW.
        config.setLocalTest(NAB.B)
        assertNull(config.testWithoutReport)
        RuntimeContext.sIsDebuggable = true
        config.setLocalTest(NAB.B)
        NewABDefine.clear()
        assertEquals(NAB.B, config.testWithoutReport)
        assertEquals(ABType.LOCAL, config.abType)
        config.setLocalTest(null)
        assertEquals(ABType.NEW, config.abType)
    }

    @Test
    fun savedValuesComeBackAfterARestart() {
        NewABDefine.waitReadConfigHistory(object : ReadAbTestConfigCallback {
            override fun onReadFinish() {}
        })
        // The NAB carries an extra "limit" field along with its value, and both are expected to
        // survive the restart below.
        ABConfig.obtain("job3_saved").setTest(nab("""{"value":"B","limit":"3"}"""))

        // A fresh BaseNewABDefine stands in for the registry after a restart. Its config has no
        // value until the history read finishes, and the callback runs before
        // waitReadConfigHistory returns, since read is checked right after.
        val restarted = object : BaseNewABDefine() {}
        val config = ABConfig.obtain("job3_saved")
        restarted.addConfig(config)
        assertNull(config.testWithoutReport)
        var read = false
        restarted.waitReadConfigHistory(object : ReadAbTestConfigCallback {
            override fun onReadFinish() {
                read = config.testWithoutReport == NAB.B
            }
        })
        assertTrue(read)
        assertEquals("3", config.getValue("limit"))
        assertEquals("B", config.hiidoValue)
    }

    @Test
    fun valuesFromTheServerAndTheOldSystem() {
        // A server NAB with value "C" equals NAB.C even with extra fields. An unknown value such
        // as "Z" has an empty hiidoValue, and {} is invalid. A config without a test value answers
        // "" for both getValue and hiidoValue.
        val server = nab("""{"value":"C","title":"x"}""")
        assertEquals(NAB.C, server)
        assertEquals("C", server.hiidoValue)
        assertEquals("", nab("""{"value":"Z"}""").hiidoValue)
        assertFalse(nab("{}").isValid())
        val config = ABConfig.obtain("job3_values")
        assertEquals("", config.getValue("title"))
        assertEquals("", config.hiidoValue)
        config.setTest(server)
        assertEquals("x", config.getValue("title"))
        assertEquals("C", config.hiidoValue)

        assertEquals(OAB.B, OAB.fromValue("B"))
        assertEquals("B", OAB.fromValue("B").hiidoValue)
        assertEquals("", OAB.fromValue("-1").hiidoValue)
        // create returns the shared constant for "D" and null for "RANDOM", while fromValue("-1")
        // gives an empty hiidoValue.
        assertSame(OAB.D, OAB.create("D"))
        assertNull(OAB.create("RANDOM"))
    }
}
