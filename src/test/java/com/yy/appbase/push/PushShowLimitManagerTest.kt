/*
 * Tests PushShowLimitManager.checkRestrict, which gives NO_LIMIT, LIMIT_SHOW or LIMIT_PRIORITY for
 * a push id. The answer depends on three AB configs, on times and lists kept in SettingFlags, and
 * on static fields the manager caches. reset() puts those fields back to their first values so
 * each case acts as after a restart, and sync() sets an AB group for a config. The shield cases
 * also count the reports checkRestrict sends, split by their "limit" value.
 */
package com.yy.appbase.push

import com.yy.appbase.abtest.ABConfig
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.push.PushShowLimitManager.LimitType.LIMIT_PRIORITY
import com.yy.appbase.push.PushShowLimitManager.LimitType.LIMIT_SHOW
import com.yy.appbase.push.PushShowLimitManager.LimitType.NO_LIMIT
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.DateFormatUtils
import com.yy.base.utils.SettingFlags
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class PushShowLimitManagerTest {

    /**
     * Each AB config a test may set, so tearDown can clear them all.
     */
    private val configs = listOf(NewABDefine.PUSH_SHOW_LIMIT, NewABDefine.ACTIVE_USER_PUSH_SHIELD,
            NewABDefine.CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD)

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
        reset()
    }

    @After
    fun tearDown() {
        configs.forEach { it.setTest(null) }
        reset()
    }

    /** Clears what the manager caches, as after a restart. */
    private fun reset() {
        // Dates start at -1, splash time at 0 and the cached AB results at null, so that each of
        // these is worked out again on next use.
        val initial = mapOf("cachedShowLimitTest" to null, "cachedNoClickTest" to null, "cachedActiveUserTest" to null,
                "cachedLastPushShowDate" to -1L, "cachedLastPushClickDate" to null,
                "cachedContinuousLastPushClickDate" to -1L, "splashFinishedTime" to 0L)
        initial.forEach { (name, v) -> field(name).set(null, v) }
        (field("shownCount").get(null) as AtomicInteger).set(0)
    }

    private fun field(name: String) =
            PushShowLimitManager::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Sets the config's test value to the group given as {"value": group}.
     */
    private fun sync(config: ABConfig<IAB>, group: String) = config.setTest(NAB.fromValue(JSONObject().put("value", group)))

    /**
     * The same time of day, the given number of calendar days back.
     */
    private fun daysAgo(days: Int): Long = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }.timeInMillis

    /**
     * Calls checkRestrict the given number of times in a row, so results show how the count builds
     * up.
     */
    private fun check(times: Int, pushId: Long = 1001L) = (1..times).map { PushShowLimitManager.checkRestrict(pushId) }

    /**
     * limit "1" counts reports from the active-user shield and "2" counts those from the no-click
     * shield.
     */
    private fun shieldReports(limit: String) =
            HiidoStatis.getReported().count { it.get("eventId") == "20025571" && it.get("limit") == limit }

    @Test
    fun groupBLetsThreePushesThroughTheWindowAfterInit() {
        sync(NewABDefine.PUSH_SHOW_LIMIT, "B")
        PushShowLimitManager.init()
        // In group B, three pushes pass after init and the fourth and fifth are limited.
        assertEquals(listOf(NO_LIMIT, NO_LIMIT, NO_LIMIT, LIMIT_SHOW, LIMIT_SHOW), check(5))

        // With the splash finish moved 4000 ms back, the count no longer limits, even after five
        // checks.
        field("splashFinishedTime").set(null, System.currentTimeMillis() - 4000)
        assertEquals(listOf(NO_LIMIT), check(1))
        // init starts over, so again three pass before a limit.
        PushShowLimitManager.init()
        assertEquals(listOf(NO_LIMIT, NO_LIMIT, NO_LIMIT, LIMIT_SHOW), check(4))
    }

    @Test
    fun groupCLowersPriorityAndAOrNoValueNeverLimits() {
        PushShowLimitManager.init()
        // With no AB value, nothing is limited.
        assertEquals(List(5) { NO_LIMIT }, check(5))
        for ((group, fourth) in listOf("A" to NO_LIMIT, "C" to LIMIT_PRIORITY)) {
            // Reset between groups, or the cached result of the previous group would be used.
            reset()
            sync(NewABDefine.PUSH_SHOW_LIMIT, group)
            PushShowLimitManager.init()
            assertEquals(group, listOf(NO_LIMIT, NO_LIMIT, NO_LIMIT, fourth), check(4))
        }
    }

    @Test
    fun activeUserShieldLimitsAShieldedPushAfterAClickToday() {
        sync(NewABDefine.ACTIVE_USER_PUSH_SHIELD, "B")
        // Installed three days ago and last in the foreground two days ago.
        SettingFlags.setLongValue("key_first_install_time", daysAgo(3))
        SettingFlags.setLongValue("key_last_foreground_time", daysAgo(2))
        // No push has been clicked yet, so even this id passes.
        assertEquals(NO_LIMIT, check(1, 7181234L).single())
        PushShowLimitManager.updateForPushClick()
        val today = DateFormatUtils.dateToString(Date(), "yyyy-MM-dd")
        assertEquals(today, SettingFlags.getStringValue("key_push_click_data"))
        // A click also restarts the no-click gap at the current time.
        assertTrue(System.currentTimeMillis() - SettingFlags.getLongValue("key_continuous_push_no_click_date") < 60_000)

        val reported = shieldReports("1")
        // After a click today, both ids are limited and each adds one report with limit "1".
        assertEquals(listOf(LIMIT_SHOW, LIMIT_SHOW), listOf(7181234L, 5129L).map { PushShowLimitManager.checkRestrict(it) })
        assertEquals(reported + 2, shieldReports("1"))
        // This id is not shielded under the default list.
        assertEquals(NO_LIMIT, check(1, 9991234L).single())
        SettingFlags.setStringValue("push_active_user_shield_id", "999,123")
        // With the shield list set to "999,123", 9991234 is limited and 7181234 no longer is, so
        // the setting decides which ids count as shielded.
        assertEquals(listOf(LIMIT_SHOW, NO_LIMIT), listOf(9991234L, 7181234L).map { PushShowLimitManager.checkRestrict(it) })

        SettingFlags.setLongValue("key_last_foreground_time", daysAgo(3))
        // With the last foreground three days back, the push passes.
        assertEquals(NO_LIMIT, check(1, 9991234L).single())
        SettingFlags.setLongValue("key_last_foreground_time", daysAgo(0))
        SettingFlags.setLongValue("key_first_install_time", daysAgo(2))
        // An install only two days back also lets the push pass.
        assertEquals(NO_LIMIT, check(1, 9991234L).single())
        assertEquals(reported + 3, shieldReports("1"))
    }

    @Test
    fun noClickShieldLimitsOnceTheGapReachesTheGroupsDays() {
        // Groups B, C and D take the first, second and third of these days: for example C with a
        // 4-day gap reaches 4 and is limited, while C with a 2-day gap does not.
        SettingFlags.setStringValue("key_push_continuous_day_list", "2,4,6")
        val cases = listOf(Triple("B", 2, LIMIT_SHOW), Triple("B", 3, LIMIT_SHOW), Triple("C", 4, LIMIT_SHOW),
                Triple("C", 2, NO_LIMIT), Triple("D", 6, LIMIT_SHOW), Triple("A", 2, NO_LIMIT))
        val reported = shieldReports("2")
        for ((group, gap, expected) in cases) {
            reset()
            sync(NewABDefine.CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD, group)
            SettingFlags.setLongValue("key_continuous_push_no_click_date", daysAgo(gap))
            assertEquals("$group $gap", expected, check(1, 7281234L).single())
        }
        // Each of the four limited cases reports once with limit "2"; group A and the short gap
        // report nothing.
        assertEquals(reported + 4, shieldReports("2"))

        reset()
        sync(NewABDefine.CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD, "B")
        SettingFlags.setLongValue("key_continuous_push_no_click_date", daysAgo(2))
        // Id 1001 is not shielded under the default list.
        assertEquals(NO_LIMIT, check(1, 1001L).single())
        SettingFlags.setStringValue("push_noclick_user_shield_id", "100")
        assertEquals(LIMIT_SHOW, check(1, 1001L).single())
        // A day list that does not have exactly three entries limits nothing, and neither does an
        // empty one.
        for (days in listOf("2,4", "", "2,4,6,8")) {
            SettingFlags.setStringValue("key_push_continuous_day_list", days)
            assertEquals(days, NO_LIMIT, check(1, 1001L).single())
        }
        SettingFlags.setStringValue("key_push_continuous_day_list", "2,4,6")
        // A click restarts the gap at zero days, so the push passes.
        PushShowLimitManager.updateForPushClick()
        assertEquals(NO_LIMIT, check(1, 1001L).single())
    }

    @Test
    fun pushShowStoresItsTime() {
        val before = System.currentTimeMillis()
        PushShowLimitManager.updateForPushShow()
        val stored = SettingFlags.getLongValue("key_push_last_show_day")
        assertTrue(stored in before..System.currentTimeMillis())
    }
}
