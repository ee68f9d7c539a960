/*
 * Decides whether an incoming push is shown, suppressed or reprioritised, using A/B test groups,
 * click and show history kept in SettingFlags, and a per-launch burst counter. checkRestrict first
 * runs two user-state rules: an active user who already clicked today, or a user who has not
 * clicked for a configured number of days. If either rule hits, it returns LIMIT_SHOW. Otherwise
 * it caps how many pushes may be shown within three seconds of init. updateForPushClick writes the
 * click history that the state rules read, and init should run once per launch to start the burst
 * window.
 */
package com.yy.appbase.push

import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.extensions.report
import com.yy.base.logger.MLog
import com.yy.base.utils.DateFormatUtils
import com.yy.base.utils.DateUtils
import com.yy.base.utils.SettingFlags
import com.yy.yylite.commonbase.hiido.HiidoEvent
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

object PushShowLimitManager {
    private const val TAG = "PushShowLimitManager"

    /**
     * Length of the burst window in milliseconds, compared against the time elapsed since init in
     * checkRestrict.
     */
    private const val LIMIT_TIME_THRESHOLD = 1000 * 3

    private var cachedShowLimitTest : IAB? = null
    private var cachedNoClickTest : IAB? = null
    private var cachedActiveUserTest: IAB? = null
    /**
     * A value of -1 (or null for the string) marks a cache as not yet loaded, so the getters below
     * read SettingFlags on first access.
     */
    private var cachedLastPushShowDate: Long = -1
    private var cachedLastPushClickDate: String? = null
    private var cachedContinuousLastPushClickDate: Long = -1
    /**
     * Each entry is compared with the first three characters of a push id. This list applies only
     * when no shield list is configured.
     */
    private val defaultShieldPushIdList = listOf("718", "720", "728","512")

    private var lastPushShowDate: Long
        get() {
            // If nothing is stored, the first read returns the current time rather than a past
            // date.
            if (cachedLastPushShowDate < 0) {
                cachedLastPushShowDate =
                    SettingFlags.getLongValue("key_push_last_show_day", System.currentTimeMillis())
            }
            return cachedLastPushShowDate
        }
        set(value: Long) {
            // Compares against the persisted value rather than the cache, and skips the write for
            // non-positive values.
            if (SettingFlags.getLongValue("key_push_last_show_day", -1) != value && value > 0) {
                cachedLastPushShowDate = value
                SettingFlags.setLongValue("key_push_last_show_day",value)
            }
        }

    private var lastPushClickDate: String?
        get() {
            if (cachedLastPushClickDate == null) {
                cachedLastPushClickDate = SettingFlags.getStringValue("key_push_click_data","")
            }
            return cachedLastPushClickDate
        }
        set(value: String?) {
            if (cachedLastPushClickDate != value && value != null) {
                cachedLastPushClickDate = value
                SettingFlags.setStringValue("key_push_click_data", value)
            }
        }

    private var continuousLastPushClickDate: Long
        get() {
            if (cachedContinuousLastPushClickDate < 0) {
                cachedContinuousLastPushClickDate =
                        SettingFlags.getLongValue("key_continuous_push_no_click_date", 0)
                // If the key is absent, the current time is persisted. Days without a click are
                // then counted from this first read, not from install.
                if (cachedContinuousLastPushClickDate == 0L) {
                    MLog.debug(TAG, "init PUSH_CONTINUOUS_NO_CLICK_DATE")
                    cachedContinuousLastPushClickDate = System.currentTimeMillis()
                    SettingFlags.setLongValue(
                            "key_continuous_push_no_click_date",
                            cachedContinuousLastPushClickDate
                    )
                }
            }
            return cachedContinuousLastPushClickDate
        }
        set(value: Long) {
            if (cachedContinuousLastPushClickDate != value && value > 0) {
                cachedContinuousLastPushClickDate = value
                SettingFlags.setLongValue("key_continuous_push_no_click_date", value)
            }
        }

    private val showLimitTest : IAB?
        get() {
            // The test is cached only once it is valid. While invalid, the getter returns null and
            // checks again on the next access; the two getters below work the same way.
            if (cachedShowLimitTest == null && NewABDefine.PUSH_SHOW_LIMIT.isValid()) {
                cachedShowLimitTest = NewABDefine.PUSH_SHOW_LIMIT.test
            }
            return cachedShowLimitTest
        }
    private val noClickTest : IAB?
        get() {
            if (cachedNoClickTest == null && NewABDefine.CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD.isValid()) {
                cachedNoClickTest = NewABDefine.CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD.test
            }
            return cachedNoClickTest
        }

    private val activeUserTest : IAB?
        get() {
            if (cachedActiveUserTest == null && NewABDefine.ACTIVE_USER_PUSH_SHIELD.isValid()) {
                cachedActiveUserTest = NewABDefine.ACTIVE_USER_PUSH_SHIELD.test
            }
            return cachedActiveUserTest
        }

    enum class LimitType(val type: Int) {
        NO_LIMIT(0), // 无限制
        LIMIT_SHOW(1), // 短期限制展示
        LIMIT_PRIORITY(2), // 短期进行优先级调整
    }

    /**
     * Counts checkRestrict calls that reached the burst check inside the current window.
     */
    private val shownCount = AtomicInteger(0)
    @Volatile
    private var splashFinishedTime: Long = 0L

    /**
     * 判断本次是否需要限制push展示
     * @return NO_LIMIT 无限制，LIMIT_SHOW 限制展示，LIMIT_PRIORITY 进行优先级调整
     */
    @JvmStatic
    fun checkRestrict(pushId: Long) : LimitType {
        // 按用户状态降级，命中直接return
        val isRestrict = checkRestrictByState(pushId)
        MLog.info(TAG, "checkRestrictByState: $isRestrict")
        if (isRestrict) {
            return LimitType.LIMIT_SHOW
        }
        // ab异常情况处理
        val ab = showLimitTest
        MLog.info(TAG, "check show limit ab: $ab")
        if (ab == null || ab == NAB.A) return LimitType.NO_LIMIT
        val limitCount = when(ab) {
            // Groups B and C allow three pushes in the window; any other non-A group allows none.
            NAB.B, NAB.C -> 3
            else -> 0
        }
        val duration =
            if (splashFinishedTime == 0L) 0L else System.currentTimeMillis() - splashFinishedTime
        MLog.info(TAG,"check limit: showCount = ${shownCount.get()}, duration = $duration")
        if (duration <= LIMIT_TIME_THRESHOLD) {
            // The counter also increments on limited calls. Example with group B inside the
            // window: calls one to three see 0, 1 and 2 and get NO_LIMIT; the fourth sees 3 and
            // gets LIMIT_SHOW.
            if (shownCount.getAndIncrement() >= limitCount) {
                return if (ab == NAB.C) LimitType.LIMIT_PRIORITY else LimitType.LIMIT_SHOW
            }
        } else {
            // splashFinishedTime does not change after init, so once the window has passed, every
            // later call lands here, resets the counter and returns NO_LIMIT.
            shownCount.set(0)
        }

        return LimitType.NO_LIMIT
    }

    @JvmStatic
    fun updateForPushShow() {
        val today = System.currentTimeMillis()
        MLog.info(TAG, "push show, last show time: %s, new show time: %s",
            DateUtils.dateToString(lastPushShowDate, "yyyy-MM-dd"),
            DateUtils.dateToString(today,"yyyy-MM-dd"))
        lastPushShowDate = today
    }

    @JvmStatic
    fun updateForPushClick() {
        val calendar = Calendar.getInstance()
        val today = DateFormatUtils.dateToString(calendar.time , "yyyy-MM-dd")
        MLog.info(TAG, "push click, today: $today")
        lastPushClickDate = today
        // Restarts the no-click streak that checkRestrictForNoClick measures from.
        continuousLastPushClickDate = System.currentTimeMillis()
        // This key is written here but never read inside this object.
        SettingFlags.setLongValue("key_push_click_time", System.currentTimeMillis())
    }

    @JvmStatic
    fun init() {
        MLog.info(TAG, "init splash finish time")
        splashFinishedTime = System.currentTimeMillis()
    }

    /**
     * 检查活跃用户和新增时长连续未点击用户两种情况
     * 1. 如果为活跃用户,今天点击过push 并且满足pushid限制规则，则降级
     * 2. 连续未点击用户, 如果用户满足连续未点击条件，并且pushid符合限制条件,则直接降级
     */
    private fun checkRestrictByState(pushId: Long) : Boolean {
        // Evaluation stops at the first rule that hits, so the no-click rule is not evaluated and
        // only one event is reported.
        return checkRestrictForActiveUser(pushId) || checkRestrictForNoClick(pushId)
    }

    private fun checkRestrictForActiveUser(pushId: Long) : Boolean {
        val ab = activeUserTest
        // Only group B enables this rule; null and every other group skip it.
        if (ab != NAB.B) {
            MLog.info(TAG, "checkRestrictForActiveUser: active_user_push_shield ab not hit")
            return false
        }
        val isActiveUser = isActiveUser()
        MLog.info(TAG,"checkActiveUser: is active user: $isActiveUser")
        if (!isActiveUser) return false

        // list<pushId前3位>
        var pushIdShieldList = defaultShieldPushIdList
        val pushShieldIdStr = SettingFlags.getStringValue("push_active_user_shield_id", null)
        if (pushShieldIdStr != null) {
            // A configured comma-separated list replaces the default list entirely rather than
            // adding to it.
            pushIdShieldList = pushShieldIdStr.split(",")
        }
        MLog.info(TAG, "checkActiveUser, last push click day: $lastPushClickDate, pushIdShieldList: $pushIdShieldList")
        // Both dates are formatted as yyyy-MM-dd from Calendar.getInstance, so a click counts only
        // if it fell on the same calendar day as now.
        val isTodayHasClicked = lastPushClickDate == DateFormatUtils.dateToString(Calendar.getInstance().time, "yyyy-MM-dd")
        if (isTodayHasClicked && isPushMatchShield(pushId, pushIdShieldList)) {
            MLog.error(TAG, "checkActiveUser: limited, pushId: $pushId")
            val event = HiidoEvent.obtain().eventId("20025571").put("function_id","show_limit").put("limit","1")
            event.report()
            return true
        }
        return false
    }

    private fun isPushMatchShield(pushId: Long, pushShieldList: List<String>) : Boolean {
        // Example: pushId 718004 gives the prefix "718", which matches the default list.
        val result = pushShieldList.contains(pushId.toString().take(3))
        MLog.debug(TAG, "isPushMatchShield result: $result, pushId: $pushId")
        return result
    }

    private fun checkRestrictForNoClick(pushId: Long) : Boolean {
        // ab异常情况处理
        val ab = noClickTest
        if (ab == null || ab == NAB.A) return false
        val daysStr = SettingFlags.getStringValue("key_push_continuous_day_list")
        MLog.info(TAG, "checkContinuousNoClickUser: ab = $ab, dayConfig = $daysStr")
        val daysList = daysStr.split(",")
        // The config must split into exactly three entries; otherwise this rule never limits.
        if (daysList.isNullOrEmpty() || daysList.size != 3) return false
        // Example: with config "3,5,7", group B needs 3 days, group C needs 5, and any other non-A
        // group needs 7.
        val days = when(ab) {
            NAB.B -> daysList[0].toInt()
            NAB.C -> daysList[1].toInt()
            else -> daysList[2].toInt()
        }

        // list<pushId前3位>
        var pushIdShieldList = defaultShieldPushIdList
        val pushShieldIdStr = SettingFlags.getStringValue("push_noclick_user_shield_id", null)
        if (pushShieldIdStr != null) {
            pushIdShieldList = pushShieldIdStr.split(",")
        }

        // If the user has never clicked, the streak timestamp comes from its first read in the
        // getter above.
        val noClickDays = DateUtils.getIntervalDays(continuousLastPushClickDate , System.currentTimeMillis())
        MLog.info(TAG, "checkContinuousNoClickUser: no click days: $noClickDays, pushIdShieldList: $pushIdShieldList")
        // The limit applies once the gap reaches the configured count, and on every later day.
        if (noClickDays >= days && isPushMatchShield(pushId, pushIdShieldList)) {
            MLog.error(TAG, "checkContinuousNoClickUser: limited, pushId: $pushId")
            val event = HiidoEvent.obtain().eventId("20025571").put("function_id","show_limit").put("limit","2")
            event.report()
            return true
        }
        return false
    }

    private fun isActiveUser() : Boolean {
        // 安装3日及以上
        val installDay = DateUtils.getIntervalDays(SettingFlags.getLongValue("key_first_install_time", 0) , System.currentTimeMillis())
        MLog.info(TAG, "installed day  = $installDay")
        if (installDay < 3) {
            return false
        }
        // 用户距离上次在前台时长为2日及以内
        val lastForegroundTime = SettingFlags.getLongValue("key_last_foreground_time", 0)
        // A foreground time of 0 (none stored) makes the user not active.
        if (lastForegroundTime > 0) {
            val intervalDays = DateUtils.getIntervalDays(lastForegroundTime, System.currentTimeMillis())
            MLog.info(TAG, "last foreground day difference: $intervalDays")
            // Example: last foreground two days ago gives 2, so the user is active; three days ago
            // gives 3, so the user is not.
            return intervalDays < 3
        }

        return false
    }
}
