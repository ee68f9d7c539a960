/*
 * Feeds JSON payloads through AppConfigHandler and UnifyConfig into each config parser and checks
 * the values it exposes, the SettingFlags it writes and the notifications it posts. feed installs
 * a fresh handler holding only the given config, feeds the payloads in order and returns the same
 * object, so a later feed reparses into it and static getters read the config fed last. Most calls
 * end with a broken payload such as "{bad" to show it leaves earlier values in place. tearDown
 * resets the controller, the user info service and the uid, which outlive one test.
 */
package com.yy.appbase.unifyconfig.config

import android.net.Uri
import android.os.Build
import android.os.Looper
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.*
import com.yy.appbase.unifyconfig.AppConfigHandler
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.*
import com.yy.framework.core.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ConfigParsersTest {

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        UnifyConfig.INSTANCE.initController(null)
        ServiceManagerProxy.getInstance().setService(IUserInfoService::class.java, null)
        AccountUtil.setUid(0)
    }

    private fun <T : AConfigData> feed(config: T, vararg payloads: String): T {
        val handler = AppConfigHandler(config)
        UnifyConfig.INSTANCE.initController(handler)
        payloads.forEach { handler.feed(config.bssCode, it) }
        return config
    }

    private fun country(code: String) = SettingFlags.setStringValue(SettingFlagBaseKeys.USER_COUNTRY, code)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun growthBusinessSectionsAndChannelStayByCountry() {
        country("id")
        val c = feed(GrowthBusinessConfig(), """{"new_user_enter_room_strategy":{"channel_in_stay":{"ID":1000,
            "default":2000},"channel_out_stay":{"default":3000}},"low_act_day_two_strategy":{"trigger_times":9}}""", "{bad")
        // Country "id" picks the "ID" entry, 1000; channel_out_stay has only a default, 3000, and
        // the trailing "{bad" changed neither.
        assertEquals(1000L to 3000L, c.getChannelStayIn() to c.getChannelStayOut())
        assertEquals(9, c.getData().lowActDayNex.times)
        // 30000 is not in the payload, so it is the section's built-in value.
        assertEquals(30000L, c.getData().penetrationGuide.duration)
        country("br")
        // The country is read at each call: "br" has no entry, so the default 2000 applies.
        assertEquals(2000L, c.getChannelStayIn())
        feed(c, "{}")
        country("IN")
        // With both sections gone after "{}", the fallbacks are 240000 in and 20000 out.
        assertEquals(240000L to 20000L, c.getChannelStayIn() to c.getChannelStayOut())
    }

    @Test
    fun performanceValuesLandInSettingFlagsAndNotifyOnMainThread() {
        val onMain = ArrayList<Boolean>()
        val observer = INotify { onMain.add(Looper.myLooper() == Looper.getMainLooper()) }
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_PERFORMANCE_UPDATE, observer)
        try {
            val c = feed(PerformanceConfigData(), """{"autorecycle":false,"gamecachemaxsize":30,"loglevel":3,
                "nethttpmetricpercent":40,"test_net_quic_percent":"30","keyfixsplashshow":false}""")
            // Nothing is heard until the main looper runs, so the update is posted there rather
            // than sent during parsing; it then arrives once, on the main thread.
            assertEquals(emptyList<Boolean>(), onMain)
            idle()
            assertEquals(listOf(true), onMain)
            assertFalse(SettingFlags.getBoolean("localresrecycle", true))
            // gamecachemaxsize 30 is read back as 50, nethttpmetricpercent lands under
            // httpmetricpercent, and the quoted "30" is stored as the number 30.
            assertEquals(listOf(50, 3, 40, 30), listOf("gamecachemaxsize", "loglevel", "httpmetricpercent",
                "test_net_quic_percent").map { SettingFlags.getIntValue(it) })
            assertFalse(SettingFlags.containKey("usewebp"))
            assertFalse(SettingFlags.getBoolean("keyfixsplashshow", true))

            feed(c, "", """{"loglevel":"x","autorecycle":true}""", """{"autorecycle":true""")
            idle()
            assertEquals(1, onMain.size)
            assertFalse(SettingFlags.getBoolean("localresrecycle", true))
            // None of the empty, the non-numeric loglevel or the truncated payload wrote anything
            // or notified; even autorecycle true in the well-formed second one did not reach
            // localresrecycle.
            assertEquals(3, SettingFlags.getIntValue("loglevel"))
        } finally {
            NotificationCenter.getGlobalInstance().unregister(NotificationDef.N_PERFORMANCE_UPDATE, observer)
        }
    }

    @Test
    fun tryCatchSwitchFlagsAndDecision() {
        val ver = VersionUtil.getAppVersion()
        val e = Exception()
        // The first frame of e is this test method, so the crash stacks below are built to match
        // or miss it.
        val top = e.stackTrace[0]
        val c = feed(TryCatchSwitchConfig(), """{"switch":true,"list":[
            {"biz":"a","catch":true,"report":true,"blackVer":[${ver + 1},${ver + 2}]},
            {"biz":"b","catch":true,"blackVer":[$ver]},{"biz":"c","catch":false},
            {"biz":"d","catch":true,"crashStack":[{"index":0,"clsName":"${top.className}","methodName":"${top.methodName}","fileName":"${top.fileName}"}]},
            {"biz":"e","catch":true,"crashStack":[{"index":0,"clsName":"${top.className}","methodName":"other","fileName":"${top.fileName}"}]}]}""")
        assertTrue(SettingFlags.getBoolean("keytrycatchswitch", false))
        assertEquals("${ver + 1};${ver + 2}", SettingFlags.getStringValue("keytrycatchbizblackversions-a"))
        assertTrue(TryCatchSwitchConfig.isTryCatchReport("a"))
        fun caught(biz: String) = biz.map { TryCatchSwitchConfig.isTryCatch("$it", e) }
        // a is caught since the current version is not blacklisted; b is blacklisted at this
        // version; c has catch off; d's crash stack matches e's top frame; e differs only by
        // method name; f is not listed.
        assertEquals(listOf(true, false, false, true, false, false), caught("abcdef"))

        feed(c, """{"switch":true,"list":[{"biz":"c","catch":true}]}""", "{\"switch\":")
        assertFalse(SettingFlags.containKey("keytrycatchbizswitch-a"))
        assertFalse(SettingFlags.containKey("keytrycatchbizblackversions-d"))
        // The new list names only c, so a's and d's per-biz keys are gone; a is no longer caught
        // and c now is.
        assertEquals(listOf(false, true), caught("ac"))
        c.parseConfig(null) // no config: the per-biz flags go and reads fall back to SettingFlags
        SettingFlags.setBoolean("keytrycatchbizswitch-x", true)
        // c reads false now that its flag is gone, and x is true only from the flag set by hand.
        assertEquals(listOf(false, true), caught("cx"))
        feed(c, """{"switch":false,"list":[{"biz":"c","catch":true}]}""")
        // switch false turns catching off even for a biz with catch true.
        assertEquals(listOf(false), caught("c"))
    }

    @Test
    fun homePlanByTheUsersCountry() {
        val user = UserInfoKS().apply { setCountry("ID") }
        ServiceManagerProxy.getInstance().setService(IUserInfoService::class.java, object : IUserInfoService {
            // Only uid 7 gets the user whose country the test changes; the plan reads that country
            // at each call.
            override fun getUserInfo(uid: Long) = if (uid == 7L) user else UserInfoKS()
        })
        AccountUtil.setUid(7)
        val c = feed(HomePlanConfig(), """{"includeAreas":["id","BR"],"hideChannelTags":["t1"],"toastTime":900}""")
        assertTrue(c.isHomePlanEnabled())
        assertTrue(c.isHideChannelTag("t1") && c.needShowDialog() && c.toastShowTime() == 900L)
        user.setCountry("US")
        assertFalse(c.isHomePlanEnabled())
        feed(c, """{"openType":"exclude","excludeAreas":["us"]}""", "")
        // In exclude mode "us" matches "US"; the empty payload after it left the exclude config in
        // place.
        assertFalse(c.isHomePlanEnabled())
        user.setCountry("id")
        assertTrue(c.isHomePlanEnabled())
        feed(c, """{"isOn":"0","includeAreas":["all"]}""")
        // isOn "0" turns the plan off even when every area is included; without it, "all" includes
        // "id".
        assertFalse(c.isHomePlanEnabled())
        feed(c, """{"includeAreas":["all"]}""")
        assertTrue(c.isHomePlanEnabled())
    }

    @Test
    fun noSocialGuideTemplatesBySceneAndSex() {
        val lang = SystemUtils.getSystemLanguage()
        val c = feed(NoSocialGuideConfig(), """{"language_guide_template":{"$lang":{"game":[{"female_male":"fm1",
            "default":"d1"},{"female_male":"fm2"}],"bbs":[{"male_male":"mm"}]},"zz":{"channel":[{"default":"x"}]}},
            "emotion_guide_template":"emo"}""")
        val female = UserInfoKS().apply { setSex(0) }
        val male = UserInfoKS().apply { setSex(1) }
        // For a female user greeting a male one, the female_male templates of each game entry come
        // first in order, then the default ones: fm1, fm2, d1. The reverse pair has no male_female
        // key, so only d1 remains.
        assertEquals(listOf("fm1", "fm2", "d1"), c.getHiTemplatesFromGame(female, male))
        assertEquals(listOf("d1"), c.getHiTemplatesFromGame(male, female))
        assertEquals(listOf("mm"), c.getHiTemplatesFromBBS(male, male))
        // Channel templates exist only under "zz", not under the system language, so the list is
        // empty.
        assertEquals(emptyList<String>(), c.getHiTemplatesFromChannel(female, female))
        assertEquals("emo", c.emotionTemplates)
    }

    @Test
    fun videoPkDurationsAndUpperCasedLyricCountries() {
        val locale = Locale.getDefault()
        // Under the Turkish locale a default upper-casing turns "i" into a dotted capital I, so
        // the "TR" and "ID" asserted below show the parser does not upper-case by the default
        // locale.
        Locale.setDefault(Locale("tr"))
        try {
            val c = feed(VideoPkConfig(), """{"duration":[60,120],"audio_pk_duration":[30],"lyric_countries":["tr","","id"],
                "video_reduction_gift_id":5,"audio_pk_show_income":true}""", " ")
            val seen = ArrayList<List<String>>()
            c.getGlobalLyricCountries().observeForever { seen.add(it) }
            idle()
            // The empty entry is dropped, the trailing blank payload changed nothing, and the
            // LiveData delivers one list once the looper runs.
            assertEquals(listOf(listOf("TR", "ID")), seen)
            assertEquals(listOf(listOf(60, 120), listOf(30), listOf()),
                listOf(c.getVideoPkDurationData(), c.getAudioPkDurationData(), c.getAudioInnerPkDurationData()))
            assertEquals(5, c.videoPkReductionGiftId)
            assertTrue(c.audioPkShowIncome)
            feed(c, """{"duration":[90]}""")
            assertEquals(listOf(90), c.getVideoPkDurationData())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun jumpOptimisationAndFilters() {
        val dp = feed(DPJumpOptConfig(), """{"opt_parts":[{"auth":"channel","path":"list","enable":false},
            {"auth":"game","path":"play"}]}""")
        assertFalse(dp.isEnable(Uri.parse("app://channel/list")))
        // Only the part with enable false is off: the game part has no enable key and counts as
        // on, and channel/room, not listed, is on too.
        assertTrue(dp.isEnable(Uri.parse("app://game/play")) && dp.isEnable(Uri.parse("app://channel/room")))
        feed(dp, """{"opt_enable":false}""")
        // opt_enable false turns every path off.
        assertFalse(dp.isEnable(Uri.parse("app://game/play")))

        val intent = feed(IntentFilterConfig(), """{"list":[{"originUrl":"https://a.test/p"},{"originUrl":"all"},
            {"originUrl":"https://b.test"}],"ignoreOverrideBlack":["x"]}""", "{bad")
        assertEquals("https://a.test/p", intent.getFilter("https://a.test/page")?.originUrl)
        assertEquals("all", intent.getFilter("https://b.test/q")?.originUrl)
        assertEquals(listOf("x"), intent.getIgnoreOverrideBlack())

        val ev = feed(HiidoEventFilterConfig(), """{"108":["1001","1002"],"116":["2001"]}""")
        // Each event id is keyed as its group and id joined by "_", the form getKey builds; the
        // next feed replaces the whole set.
        assertEquals(setOf("108_1001", "108_1002", ev.getKey("116", "2001")), ev.mKeyAndValues.keys)
        feed(ev, """{"200":["1"]}""")
        assertEquals(setOf("200_1"), ev.mKeyAndValues.keys)

        val act = feed(HiidoActFilterConfig(), """[{"act":"a","k":["x","y"]},{"k2":["z"],"act":"b"},{"act":"c"},{"k":["w"]}]""")
        assertEquals(setOf("a", "b", "c"), act.mKeyAndValues.keys)
        val b = act.mKeyAndValues["b"] as HiidoActFilterConfig.ActFilterDetail
        assertEquals("k2" to listOf("z"), b.key to b.list.toList())
        // An entry's list comes from whatever key beside "act" it has, so b keeps "k2"; an act
        // with no list maps to true, and the entry without act is dropped.
        assertEquals(true, act.mKeyAndValues["c"])

        val dl = feed(PackageChannelDeepLinkConfig(), """{"deepLinkMap":{"gp":"app://a","fb":""}}""",
            """{"deepLinkMap":{"tt":"app://t"}}""")
        // The empty "fb" link is dropped, and the second payload adds "tt" while "gp" stays, so
        // entries build up across feeds.
        assertEquals(mapOf("gp" to "app://a", "tt" to "app://t"), dl.mKeyAndValues)

        assertEquals(3, ChannelTabConfig().getChannelTabType("custom", 3))
        val tab = feed(ChannelTabConfig(), """{"tabMap":{"custom":42}}""", "{bad")
        assertEquals(42 to 1, tab.getChannelTabType("custom") to tab.getChannelTabType("radio"))
        feed(tab, "{}")
        // "radio" is not in the map: it gives 1 while only "custom" is set and 5 after "{}".
        assertEquals(5, tab.getChannelTabType("radio"))
    }

    @Test
    fun smallDataConfigsThroughUnifyConfig() {
        val loop = feed(LoopMicFollowConfig(), """{"sweepFollowGuideDelayTime":3}""")
        assertEquals(3L to 60L, loop.data!!.sweepFollowGuideDelayTime to loop.data!!.floatFollowGuideDelayTime)
        val push = feed(ChannelPushConfig(), """{"recPushThreshold":5}""", "{bad")
        // Fields the payload omits come out as false and Int.MIN_VALUE; "{bad" keeps the bean, but
        // an empty payload sets data to null.
        assertEquals(ChannelPushConfig.ChannelPushConfigBean(false, 5, Int.MIN_VALUE), push.data)
        assertNull(feed(push, "").data)

        feed(ChannelToolsConfig(), """{"channel_activity_entrance_switch":true}""", "{bad")
        assertTrue(ChannelToolsConfig.getChannelActivityEntranceSwitch())
        feed(ChatSwipeConfig(), """{"cacheSize":10}""", "{bad")
        with(ChatSwipeConfig) { assertEquals(10 to DEFAULT_CACHE_TIME, getCacheSize() to getCacheTime()) }

        val av = feed(AVSyncConfig(), """{"blackList":[{"version":-1,"device":"*","brand":"${Build.BRAND.uppercase()}"}]}""")
        // Version -1 and device "*" match any device, and the upper-cased brand still matches
        // Build.BRAND.
        assertTrue(av.isBlackDevice())
        feed(av, """{"blackList":[{"version":${Build.VERSION.SDK_INT + 1},"device":"*","brand":"*"},
            {"version":-1,"device":"${Build.DEVICE}x","brand":"*"}]}""")
        assertFalse(av.isBlackDevice())
        feed(av, """{"enable":false}""")
        // A version one above SDK_INT and a device name with an extra "x" match nothing, yet
        // enable false reports the device as black.
        assertTrue(av.isBlackDevice())

        val radio = feed(RadioListGuideBlackDevicesConfig(), """{"liveBlackData":{"devices":[{"version":${Build.VERSION.SDK_INT},
            "brand":"${Build.BRAND}","model":"${Build.MODEL.take(3)}"}]},"videoBlackData":{"phoneType":3}}""")
        // The live entry matches with only the first three characters of Build.MODEL; the video
        // side is on with phoneType 3 and off below with an empty videoBlackData.
        assertTrue(radio.isBlackDevice(false) && radio.isBlackDevice(true))
        feed(radio, """{"liveBlackData":{"devices":[{"version":${Build.VERSION.SDK_INT},"brand":"other","model":""}]},
            "videoBlackData":{}}""")
        assertFalse(radio.isBlackDevice(false) || radio.isBlackDevice(true))

        feed(AssistGameAutoDownloadConfig(), """{"gameList":["g1","g2"]}""", "{bad")
        assertEquals(listOf("g1", "g2"), AssistGameAutoDownloadConfig.getAutoDownloadList())
        feed(AssistGameBtnConfig(), """{"btnMap":{"g1":"bg"}}""", "{bad")
        assertEquals(listOf("bg", ""), listOf("g1", "g2").map { AssistGameBtnConfig.getBtnBg(it) })

        feed(TeamUpGameFollowTimeShowConfig(), """{"time":5}""", "{bad")
        assertEquals(5L, TeamUpGameFollowTimeShowConfig.getAfterEnterShowTime())
        feed(TeamUpGameRoomElementConfig(), """{"map":{"8":{"startBtnBg":"x/X1","defaultSeatCount":6},"9":{}}}""", "{bad")
        with(TeamUpGameRoomElementConfig) {
            // An empty entry gives "" for the button, and an unknown game gets 8 seats.
            assertEquals(listOf("x/X1", 6, "", 8), listOf(getStartBtnBg("8"), getDefaultSeatCount("8"), getStartBtnBg("9"), getDefaultSeatCount("7")))
        }
        feed(TeamUpMatchWinConfig(), """{"map":{"8":{"leftIcon":"x/X"}},"showTime":3000}""", "{bad")
        with(TeamUpMatchWinConfig) { assertEquals(listOf("x/X", 3000L, 3), listOf(getLeftTopIcon("8"), getShowTime(), getShowCount())) }

        feed(PublicScreenScrollTestConfig(), """{"openTest":true}""", "{bad")
        assertTrue(PublicScreenScrollTestConfig.getScreenTest())

        val im = feed(IMSocialRoomRecommendConfig(), """{"enableGangup":true,"gameIcon":[{"gid":"g1","icon":"i1"}]}""",
            """{"gameIcon":[{"gid":"g2","icon":"i2"}]}""", "{bad")
        // The second payload adds g2's icon while g1's stays, yet enableGangup, missing from it,
        // falls back to false; the "{bad" after changed neither.
        assertEquals(listOf("i1", "i2", null), listOf("g1", "g2", "g3").map { im.getIcon(it) })
        assertFalse(im.enableGangup)
    }
}
