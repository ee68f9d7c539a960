/*
 * Holds the growth-business remote settings as one tree of per-feature objects under
 * GrowthBusinessData. Until a config is parsed, that tree comes from its property initializers.
 * parseConfig reads a JSON string through JsonParser and swaps the whole tree into mData only when
 * the parse returns a non-null object; otherwise the previous data stays. Callers read the current
 * tree through getData(). getChannelStayIn and getChannelStayOut resolve per-country values in a
 * fixed order: the upper-cased country key, then the "default" key, then built-in constants.
 */
package com.yy.appbase.unifyconfig.config

import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.CountryCodeUtils
import com.yy.base.utils.LanguageUtils
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser

import java.util.Locale

/**
 * Registered under BssCode.GROWTH_BUSINESS; all parsed state lives in the single mData field.
 */
class GrowthBusinessConfig: AConfigData() {

    /**
     * Root object mapped from the JSON payload, each property under the key named in its
     * SerializedName. A freshly constructed instance is what getData returns before any successful
     * parse.
     */
    class GrowthBusinessData {
        @SerializedName("penetration_guide_strategy")
        var penetrationGuide: PenetrationGuide = PenetrationGuide()

        @SerializedName("new_user_enter_room_strategy")
        var newUserEnterRoom: NewUserEnterRoom = NewUserEnterRoom()

        @SerializedName("low_act_day_two_strategy")
        var lowActDayNex: LowActDayNext = LowActDayNext()

        @SerializedName("new_user_ai_activate")
        var newUserAiActivate: NewUserAiActivate = NewUserAiActivate()

        @SerializedName("exit_recommend_strategy")
        var exitRecommend: ExitRecommend = ExitRecommend()

        @SerializedName("new_user_check_in")
        var newUserCheckIn: NewUserCheckIn = NewUserCheckIn()

        @SerializedName("ai_game_result")
        var aiGameResult: AiGameResult = AiGameResult()

        @SerializedName("coin_sys_guide")
        var coinSysGuide: CoinSystemGuide = CoinSystemGuide()

        @SerializedName("who_has_seen_me")
        var whoHasSeenMe: WhoHasSeenMe = WhoHasSeenMe()

        @SerializedName("new_user_path")
        var newUserPath: NewUserPath = NewUserPath()

        @SerializedName("guest_login_reward")
        var guestLoginReward: GuestLoginReward = GuestLoginReward()

        @SerializedName("wealth_level")
        var wealthLevel: WealthLevel = WealthLevel()

        @SerializedName("push_badge_filter")
        var pushBadgeFilter: PushBadgerFilter = PushBadgerFilter()

        @SerializedName("auto_badger")
        var autoBadger: AutoBadger = AutoBadger()

        @SerializedName("game_pk_invite")
        var gamePkInvite: GamePkInvite = GamePkInvite()

        @SerializedName("game_guide_channel")
        var gameGuideChannel: GameGuideChannel = GameGuideChannel()

        @SerializedName("launch_channel_page")
        var launchChannelPage: LaunchChannelPage = LaunchChannelPage()

        @SerializedName("follower_channel_online")
        var followerChannelOnline: FollowerChannelOnline = FollowerChannelOnline()

        @SerializedName("channel_tab_icon")
        var channelTabIcon: ChannelTabIcon = ChannelTabIcon()

        @SerializedName("hago_exit_recommend_strategy")
        var roomExitRecommend: RoomExitRecommend = RoomExitRecommend()

        @SerializedName("no_action_coin")
        var noActionCoin: NoActionCoin = NoActionCoin()

        @SerializedName("home_game_distribute_strategy")
        var homeGameDistribute: HomeGameDistribute = HomeGameDistribute()

        @SerializedName("no_action_ludo")
        var noActionLudo: NoActionLudoGuide = NoActionLudoGuide()

        @SerializedName("home_game_dispatch")
        var homeGameDispatch: HomeGameDispatch = HomeGameDispatch()

        @SerializedName("home_party_guide_config")
        var homePartyConfig: HomePartyGuideConfig = HomePartyGuideConfig()

        @SerializedName("notification_test_exp")
        var notifyTestConfig: NotificationTestExpConfig = NotificationTestExpConfig()

        /**
         * Declared val, unlike its sibling vars, so Kotlin callers cannot reassign this section.
         */
        @SerializedName("mlbb_user_guide")
        val mlbbUserGuide: MlbbUserGuide = MlbbUserGuide()

        /**
         * The default is worked out when a GrowthBusinessData instance is built: false if
         * CountryCodeUtils.isCountryAmerica() returns true, true otherwise.
         */
        @SerializedName("enter_channel_agreement_switch")
        var enterChannelAgreementSwitch: Boolean = !CountryCodeUtils.isCountryAmerica()

        /**
         * Private and nullable, so callers reach it only through safeGetPlayDeeplinkConfig, which
         * never returns null.
         */
        @SerializedName("deeplink_play_tab_config")
        private var playDeeplinkConfig: HomeDeepLinkConfig? = null

        // Falls back to the built-in deeplink mapping when none was delivered
        fun safeGetPlayDeeplinkConfig(): HomeDeepLinkConfig {
            // The fallback list is rebuilt on every call while the field is null. Its items have
            // empty extraList, so any item that matches scores weight 0 in matchUri.
            return playDeeplinkConfig ?: HomeDeepLinkConfig(
                    arrayListOf(
                    HomeDeepLinkConfigItem("voiceRoom", "list", 2),
                    HomeDeepLinkConfigItem("channel", "highQualityAnchor", 2),
                    HomeDeepLinkConfigItem("channel", "radioList", 3),
                    HomeDeepLinkConfigItem("channel", "exactlyChannel", 2),
                    HomeDeepLinkConfigItem("channel", "channelList", 2),
                    HomeDeepLinkConfigItem("channel", "toSpecificTypeChannel", 3),
                    HomeDeepLinkConfigItem("dp_hago", "homePage", 3),
                    )
                )
        }

        @SerializedName("play_live_guide_config")
        var playPartyLiveGuideConfig: HomePartyLiveGuideConfig = HomePartyLiveGuideConfig()

        @SerializedName("d1_channel_improve_config")
        var d1ChannelImproveConfig: D1ChannelImproveConfig = D1ChannelImproveConfig()

        @SerializedName("dl_guest_enter_room_config")
        var dlGuestEnterRoomConfig: DLGuestEnterRoomConfig = DLGuestEnterRoomConfig()
    }

    data class DLGuestEnterRoomConfig(
        @SerializedName("enter_switch")
        val enterEnable: Boolean = false
    )

    /**
     * Defaults are an empty gids list and a showLimit of 2.
     */
    data class D1ChannelImproveConfig(
        @SerializedName("gids")
        val gids: List<String> = ArrayList(),
        @SerializedName("show_limit")
        val showLimit: Int = 2
    )

    /**
     * triggerChannel and triggerType are nullable despite non-null defaults, so readers must still
     * handle null.
     */
    data class MlbbUserGuide(
        @SerializedName("trigger_delay")
        val triggerDelay: Long = 5000L,
        @SerializedName("trigger_channel")
        val triggerChannel: String? = "C_1402583208419153052_V1_ID_881_ID",
        @SerializedName("trigger_type")
        val triggerType: String? = "gangup",
        @SerializedName("no_click_days")
        val noClickDays: Int = 3,
        @SerializedName("reset_days")
        val resetDays: Int = 30
    )

    data class HomeDeepLinkConfig(
        @SerializedName("content")
        val data: List<HomeDeepLinkConfigItem> = ArrayList()
    )

    /**
     * One deeplink rule: authority plus path select targetTab, and extraList substrings raise how
     * strongly a uri matches.
     */
    data class HomeDeepLinkConfigItem(
        @SerializedName("auth")
        val auth: String = "",
        @SerializedName("path")
        val path: String = "",
        @SerializedName("target_tab")
        val targetTab: Int = 0,
        @SerializedName("extra_config")
        val extraList: List<String> = ArrayList()
    ) {
        fun matchUri(uri: Uri) : Int {
            // A slash is put before path because Uri.path includes the leading slash. A uri with a
            // null authority or path never equals these Strings, so it yields -1.
            if (auth != uri.authority || "/$path" != uri.path) {
                return -1
            }
            var weight = 0
            val uriStr = uri.toString()
            extraList.forEach {
                // This is a plain substring test, so an extra "id=1" also counts inside "id=12". A
                // duplicate entry in extraList is counted once per occurrence.
                if (uriStr.contains(it)) {
                    weight++
                }
            }
            return weight
        }
    }

    data class NotificationTestExpConfig(
        @SerializedName("content")
        val data: List<NotificationTestExpConfigItem> = ArrayList()
    )

    /**
     * priority defaults to -1; the two i18n maps default to empty ordered maps.
     */
    data class NotificationTestExpConfigItem(
        @SerializedName("item_id")
        val itemId: Int = 0,
        @SerializedName("priority")
        val priority: Int = -1,
        @SerializedName("textI18n")
        val contentI18n: Map<String, String> = LinkedHashMap(),
        @SerializedName("titleI18n")
        val titleI18n: Map<String, String> = LinkedHashMap()
    )

    /**
     * Same fields as HomePartyGuideConfig plus an enable flag that defaults to false.
     */
    data class HomePartyLiveGuideConfig(
        @SerializedName("enable")
        val enable: Boolean = false,
        @SerializedName("trigger_stay_time")
        val stayTime: Long = 5_000L,
        @SerializedName("trigger_time_interval")
        val intervalTime: Long = 72L,
        @SerializedName("panel_alert_text")
        val tipsMap: Map<String, String> = LinkedHashMap()
    )

    data class HomePartyGuideConfig(
        @SerializedName("trigger_stay_time")
        val stayTime: Long = 5_000L,
        @SerializedName("trigger_time_interval")
        val intervalTime: Long = 72L,
        @SerializedName("panel_alert_text")
        val tipsMap: Map<String, String> = LinkedHashMap()
    )

    /**
     * Both thresholds default to 2.
     */
    class HomeGameDispatch {
        @SerializedName("click_threshold")
        var clickThreshold: Int = 2

        @SerializedName("page_threshold")
        var pageThreshold: Int = 2
    }

    class PenetrationGuide {
        @SerializedName("guide_duration")
        var duration: Long = 30000L
    }

    /**
     * Both maps are nullable and keyed by upper-cased country codes or "default"; getChannelStayIn
     * and getChannelStayOut read them.
     */
    class NewUserEnterRoom {
        @SerializedName("channel_in_stay")
        var inStayMap: Map<String, Long>? = null

        @SerializedName("channel_out_stay")
        var outStayMap: Map<String, Long>? = null

        @SerializedName("trigger_times")
        var times: Int = 2
    }

    class LowActDayNext {
        @SerializedName("trigger_times")
        var times: Int = 3

        @SerializedName("invite_float_duration")
        var inviteDuration: Long = 10000L
    }

    class NewUserAiActivate {
        @SerializedName("enter_duration")
        var enterDuration: Long = 3000L

        @SerializedName("reply_expire")
        var replyExpire: Long = 20000L

        @SerializedName("sys_notice_duration")
        var noticeDuration: Long = 5000L

        @SerializedName("invite_sitdown_duration")
        var sitdownDuration: Long = 60000L

        @SerializedName("notice_after_duration")
        var afterDuration: Long = 10000L

        @SerializedName("change_ai_times")
        var changeAiTimes: Int = 2
    }

    /**
     * Same fields and JSON key names as RoomExitRecommend; the two differ only in the parent key
     * they are parsed from.
     */
    class ExitRecommend {
        @SerializedName("exit_recommend_total_times")
        var totalTimes: Int = 3

        @SerializedName("exit_recommend_stay_duration")
        var stayDuration: Int = 60
    }

    class NewUserCheckIn {
        @SerializedName("trigger_times")
        var times: Int = 3
    }

    class AiGameResult {
        @SerializedName("game_result_delay")
        var resultDelay: Long = 2000L

        @SerializedName("give_like_delay")
        var likeDelay: Long = 1000L

        @SerializedName("give_like_probability")
        var likeProbability: Int = 70

        /**
         * Kept as raw text; nothing here splits the range string.
         */
        @SerializedName("send_emoji_series")
        var emojiSeries: String = "3-7"
    }

    class CoinSystemGuide {
        @SerializedName("coin_threshold")
        var threshold: Long = 800L

        @SerializedName("day_times")
        var dayTimes: Int = 1

        @SerializedName("continue_days")
        var continueDays: Int = 3

        @SerializedName("cool_days")
        var coolDays: Int = 7
    }

    /**
     * blacklist defaults to an empty list and hideEntrance to false.
     */
    class WhoHasSeenMe {
        @SerializedName("blacklist_uid")
        var blacklist = listOf<Long>()

        @SerializedName("unread_ignore_threshold")
        var unreadIgnoreThreshold: Int = 1

        @SerializedName("hide_entrance")
        var hideEntrance: Boolean = false
    }

    class NewUserPath {

        // 昨日最短在前后台时间
        @SerializedName("leastForegroundTimeYesterday")
        var leastForegroundTimeYesterday: Int = 0

        @SerializedName("dismissDelay")
        var dismissDelay: Int = 20

        /**
         * A configured value above 0 wins. Zero or a negative value falls through to the country
         * checks, where the first true branch decides. Example: with 0 configured and India
         * detected, the result is 13; with no branch true, it is 20.
         */
        val yesterdayTimeRule: Int
            get() {
                if (leastForegroundTimeYesterday > 0) return leastForegroundTimeYesterday
                return when {
                    CountryCodeUtils.isCountryIndia() -> 13
                    CountryCodeUtils.isCountryIndonesia() -> 20
                    CountryCodeUtils.isCountryBrazil() -> 19
                    CountryCodeUtils.isCountryVietnam() -> 14
                    CountryCodeUtils.isCountryThailand() -> 16
                    // The language check runs only after every country check has failed, so a user
                    // detected as one of the listed countries never reaches it.
                    LanguageUtils.isArab() -> 14
                    else -> 20
                }
            }

    }

    class GuestLoginReward {
        @SerializedName("isOpen")
        var isOpen: Boolean = false
    }

    class WealthLevel {

        @SerializedName("show")
        var show: Boolean = false

        @SerializedName("jumpUrl")
        var jumpUrl: String = ""

    }

    /**
     * Defaults to an empty manufacturer list.
     */
    class PushBadgerFilter {

        @SerializedName("manufacturer")
        var manufacturerList: List<String> = listOf()

    }

    /**
     * All three fields default to zero or empty, including an empty String-to-Int trigger map.
     */
    class AutoBadger {

        @SerializedName("userType")
        var userType = 0

        @SerializedName("maxCount")
        var maxCount = 0

        @SerializedName("triggerConfig")
        var triggerConfig = mapOf<String, Int>()

    }

    class GamePkInvite {
        @SerializedName("mainPageDelayTime")
        var mainPageDelayTime = 10

        @SerializedName("minJoinGameTimes")
        var minJoinGameTimes = 5

        @SerializedName("totalTimesWhenHomeStay")
        var totalTimesWhenHomeStay = 2

        @SerializedName("totalTimesWhenBackPressed")
        var totalTimesWhenBackPressed = 2
    }

    class GameGuideChannel {
        @SerializedName("day_frequency")
        var dayFrequency = 5

        @SerializedName("game_count")
        var gameCount = 5
    }

    class LaunchChannelPage {
        @SerializedName("party_active_days")
        var partyActiveDays = 3

        @SerializedName("live_active_days")
        var liveActiveDays = 3

        @SerializedName("targetUserSwitch")
        var targetUserSwitch = 0

        /**
         * Returns true only for the exact value 0; any other value, negative ones included, gives
         * false.
         */
        fun isLaunchOpen(): Boolean {
            return targetUserSwitch == 0
        }
    }

    /**
     * Two numeric limits, neither read inside this class.
     */
    class FollowerChannelOnline {
        @SerializedName("refresh_limit")
        var refreshLimit = 30000L

        @SerializedName("refresh_timing")
        var refreshTiming = 120000L
    }

    class ChannelTabIcon {
        @SerializedName("min_request_interval")
        var minRequestInterval = 30
    }

    /**
     * Mirrors ExitRecommend field for field but is parsed from the "hago_exit_recommend_strategy"
     * key.
     */
    class RoomExitRecommend {
        @SerializedName("exit_recommend_total_times")
        var totalTimes: Int = 3

        @SerializedName("exit_recommend_stay_duration")
        var stayDuration: Int = 60
    }

    /**
     * Defaults pair two counters with a fixed game id string.
     */
    class NoActionCoin {
        @SerializedName("no_action_delay")
        var delay: Int = 30

        @SerializedName("no_action_countdown")
        var countdown: Int = 120

        @SerializedName("guide_game_id")
        var guideGame = "yangyangdazuozhan_yn"
    }

    /**
     * Five integer thresholds with non-zero defaults.
     */
    class HomeGameDistribute {
        @SerializedName("top_limit")
        var topLimit: Int = 2

        @SerializedName("top_depth")
        var topDepth: Int = 5

        @SerializedName("experience_least")
        var experienceLeast: Int = 2

        @SerializedName("exposure_least")
        var exposureLeast: Int = 3

        @SerializedName("favourite_snapshot")
        var favouriteSnapshot: Int = 10

        /**
         * Not a data class, so without this override toString would print only the default object
         * identity.
         */
        override fun toString(): String {
            return "{topLimit: $topLimit, topDepth: $topDepth, experienceLeast: $experienceLeast, " +
                    "exposureLeast: $exposureLeast, favouriteSnapshot: $favouriteSnapshot}"
        }
    }

    /**
     * switchOn defaults to true, so this guide is on unless the payload turns it off.
     */
    class NoActionLudoGuide {
        @SerializedName("threshold")
        var threshold: Int = 3

        @SerializedName("limit")
        var limit: Int = 3

        @SerializedName("switch_on")
        var switchOn: Boolean = true

        @SerializedName("game_id")
        var game = "ludoduliyouxi_yn"

        /**
         * Prints the JSON-style field names next to the Kotlin values.
         */
        override fun toString(): String {
            return "{switch_on: $switchOn, game: '$game', threshold: $threshold, limit: $limit}"
        }
    }

    companion object {

        private const val TAG = "GrowthBusinessConfig"

        /**
         * Fallback key looked up in the stay maps when the current country has no entry.
         */
        private const val AREA_DEFAULT = "default"

    }

    /**
     * Replaced as a whole by parseConfig, never changed in place here, and starts out with
     * built-in defaults.
     */
    private var mData: GrowthBusinessData = GrowthBusinessData()

    /**
     * Reports success without parsing anything; mData already holds the built-in defaults.
     */
    override fun parseDefault(): Boolean {
        return true
    }

    /**
     * A null string returns before logging. An empty string is logged, then ignored. A null parse
     * result keeps the earlier mData, so a bad payload does not reset settings to defaults.
     */
    override fun parseConfig(configs: String?) {
        configs ?: return
        MLog.debug(TAG, "parseConfig: $configs")
        if (configs.isEmpty()) return
        val tempData = JsonParser.parseJsonObject(configs, GrowthBusinessData::class.java)
        if (tempData != null) {
            mData = tempData
            MLog.debug(TAG, "parseConfig set new data")
        }
    }

    override fun getBssCode(): BssCode {
        return BssCode.GROWTH_BUSINESS
    }

    /**
     * Returns the current object itself, not a copy. A later parseConfig swap is seen only by
     * callers that call getData again.
     */
    fun getData() = mData

    /**
     * The country from SystemUtils is upper-cased with the default locale and looked up first,
     * then "default", then a branch on CountryCodeUtils. Example: country "id" with inStayMap
     * {"ID":100} gives 100; with {"default":50} it gives 50; with a null map and Indonesia
     * detected it gives 180000.
     */
    fun getChannelStayIn(): Long {
        val country = SystemUtils.getHagoCountry().uppercase(Locale.getDefault())
        return getData().newUserEnterRoom.inStayMap?.get(country)
            ?: getData().newUserEnterRoom.inStayMap?.get(AREA_DEFAULT)
            ?: when {
                CountryCodeUtils.isCountryIndia() -> 240000L
                CountryCodeUtils.isCountryIndonesia() -> 180000L
                CountryCodeUtils.isCountryVietnam() -> 180000L
                CountryCodeUtils.isCountryArabia() -> 180000L
                else -> 500000L
            }
    }

    /**
     * Same lookup order as getChannelStayIn, but the last fallback is 20000 for every country.
     */
    fun getChannelStayOut(): Long {
        val country = SystemUtils.getHagoCountry().uppercase(Locale.getDefault())
        return getData().newUserEnterRoom.outStayMap?.get(country)
            ?: getData().newUserEnterRoom.outStayMap?.get(AREA_DEFAULT)
            ?: 20000L
    }
}
