/*
 * Holds a remotely configured home plan. parseConfig reads switches, a toast time and several id
 * and area lists from one JSON object, and the query methods answer from those fields.
 * isHomePlanEnabled combines the on switch, the open type and the area lists with the signed-in
 * user's country, which it takes from the user info service. An empty config returns early and
 * keeps the previous values. Keys that are absent fall back to the defaults given in parseConfig.
 */
package com.yy.appbase.unifyconfig.config

import android.text.TextUtils
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class HomePlanConfig : AConfigData() {
    private val TAG = "HomePlanConfig"

    private val KEY_IS_ON = "isOn"
    private val KEY_SHOW_DIALOG = "showDialog"
    private val KEY_TOAST_TIME = "toastTime"
    private val KEY_GUEST_AGE = "guestage"
    private val KEY_HIDE_CHANNEL_TAGS = "hideChannelTags"
    private val KEY_HIDE_CHANNEL_PLUGINS = "hideChannelPlugins"
    private val KEY_ACTIVITIES = "hideActivities"
    private val KEY_ALERT_GAME_IDS = "alertGameIds"
    private val KEY_OPEN_TYPE = "openType"
    private val KEY_INCLUDE_AREAS = "includeAreas"
    private val KEY_EXCLUDE_AREAS = "excludeAreas"

    private var mIsOn : Boolean = false
    private var mShowDialog : Boolean = false
    private var mToastTime : Long = 0
    private var mHideChannelTags = listOf<String>()
    private var mHideChannelPlugins = listOf<String>()
    private var mHideActivities = listOf<String>()
    private var mAlertGameIds = listOf<String>()
    private var mIncludeAreas = listOf<String>()
    private var mExcludeAreas = listOf<String>()
    private var mOpenType = "include"

    override fun getBssCode(): BssCode {
        return BssCode.HOME_PLAN
    }

    override fun parseConfig(config: String) {
        MLog.info(TAG, "config: " + config)

        if (StringUtils.isEmpty(config)) {
            return
        }
        mConfigContent = config
        try {
            val jo = JsonParser.obtainJSONObject(config)
            // A flag is on only when its value reads as the text 1. A missing key therefore counts
            // as on, while a JSON true reads as the text true and counts as off.
            mIsOn = jo.optString(KEY_IS_ON, "1").equals("1")
            mShowDialog = jo.optString(KEY_SHOW_DIALOG, "1").equals("1")
            // Falls back to 2000 when the key is missing or not a number.
            mToastTime = jo.optLong(KEY_TOAST_TIME, 2000)
            mHideChannelTags = parseArray(jo, KEY_HIDE_CHANNEL_TAGS)
            mHideChannelPlugins = parseArray(jo, KEY_HIDE_CHANNEL_PLUGINS)
            mHideActivities = parseArray(jo, KEY_ACTIVITIES)
            mAlertGameIds = parseArray(jo, KEY_ALERT_GAME_IDS)
            // Areas are lowercased with the default locale, the same way the user's country is
            // lowercased in isHomePlanEnabled, so ALL in the config also acts as all.
            mIncludeAreas = parseArray(jo, KEY_INCLUDE_AREAS).map {
                it.lowercase(Locale.getDefault())
            }
            mExcludeAreas = parseArray(jo, KEY_EXCLUDE_AREAS).map {
                it.lowercase(Locale.getDefault())
            }
            mOpenType = jo.optString(KEY_OPEN_TYPE, "include")
        } catch (e : JSONException) {
            MLog.error(TAG, e)
        }
    }

    /**
     * getJSONArray throws when the key is absent or not an array, and the catch turns that into an
     * empty list. Each element is read as a string.
     */
    private fun parseArray(jo: JSONObject, key: String) : ArrayList<String> {
        val result : ArrayList<String> = arrayListOf()
        try {
            val list = jo.getJSONArray(key)
            val len = list.length()
            for (i in 0 until len) {
                result.add(list.optString(i))
            }
        } catch (e : JSONException) {
            MLog.error(TAG, e)
        }
        return result
    }

    /**
     * 是否要根据用户的country配置的国家开启这次功能
     */
    fun isHomePlanEnabled(): Boolean {
        if (!mIsOn){
            return false
        }

        // Include mode: all enables everyone and an empty list enables nobody; otherwise only
        // users whose country is listed. For example, includeAreas [US, id] becomes [us, id], and
        // a country of ID matches.
        if ("include".equals(mOpenType)) {
            if (mIncludeAreas.contains("all")) {
                return true
            }
            if (mIncludeAreas.isEmpty()) {
                return false
            }

            val uinfo = ServiceManagerProxy.getInstance().getService(IUserInfoService::class.java)
                .getUserInfo(AccountUtil.getUid())
            MLog.info(TAG, "isHomePlanEnabled user country: ${uinfo.country}")
            if (TextUtils.isEmpty(uinfo.country)) {
                return false
            }
            return mIncludeAreas.contains(uinfo.country!!.lowercase(Locale.getDefault()))
        } else if ("exclude".equals(mOpenType)) {
            if (mExcludeAreas.contains("all")) {
                return false
            }

            if (mExcludeAreas.isEmpty()) {
                return true
            }

            val uinfo = ServiceManagerProxy.getInstance().getService(IUserInfoService::class.java)
                .getUserInfo(AccountUtil.getUid())
            MLog.info(TAG, "isHomePlanEnabled user country: ${uinfo.country}")
            if (TextUtils.isEmpty(uinfo.country)) {
                return false
            }

            return !mExcludeAreas.contains(uinfo.country!!.lowercase(Locale.getDefault()))
        } else {
            // Any open type other than include or exclude is an error. Debuggable builds throw,
            // and release builds report disabled.
            MLog.error(TAG, "invalid config: $mConfigContent")
            if (RuntimeContext.sIsDebuggable) {
                throw RuntimeException("${TAG} invalid config: $mConfigContent")
            }
            return false
        }
    }

    fun needShowDialog() : Boolean {
        return mShowDialog
    }

    fun toastShowTime() = mToastTime

    /**
     * Id lookups here and below are exact, case-sensitive list matches, and a null id always gives
     * false.
     */
    fun isHideChannelTag(tagId : String?) : Boolean {
        if (tagId != null) {
            return mHideChannelTags.contains(tagId)
        }
        return false
    }

    fun isHideChannelPlugin(pluginId : String?) : Boolean {
        if (pluginId != null) {
            return mHideChannelPlugins.contains(pluginId)
        }
        return false
    }

    fun isHideActivity(activityId : String?) : Boolean {
        if (activityId != null) {
            return mHideActivities.contains(activityId)
        }
        return false
    }

    fun needAlertGame(gameId: String?) : Boolean {
        if (gameId != null) {
            return mAlertGameIds.contains(gameId)
        }
        return false
    }
}
