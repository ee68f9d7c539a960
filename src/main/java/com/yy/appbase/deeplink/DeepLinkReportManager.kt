/*
 * Stores deep links per user in multi-process SharedPreferences and uploads them once a user is
 * logged in and app startup has finished. It also sends one-off reports for invite codes,
 * relationships and a sticker invite. reportDeeplink and saveSource save the link, source and
 * campaign under keys ending in the uid. checkReport runs from init, the login and startup
 * notifications, observed bundles and reportDeeplink; it asks getParam for a pending link and
 * posts it. A successful post clears the stored entries through removeDeeplink and records the
 * link as the last one reported, so the same link is not sent again.
 */
package com.yy.appbase.deeplink

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.lifecycle.Observer

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.deeplink.data.DeepLinkBundle
import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.DontProguardClass
import com.yy.base.utils.FP
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.SharedPreferencesUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.URLUtils
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef

import okhttp3.Call

object DeepLinkReportManager : INotify, Observer<DeepLinkBundle?> {
    private const val TAG = "DeepLinkReportManager"

    private const val SP_NAME = "reportdeeplink"

    private const val ADD_WHATSAPP_STICKER = "whatsAppSticker"

    @Volatile
    private var sSharedPreferences: SharedPreferences? = null
    val sp: SharedPreferences
        get() {
            if (null == sSharedPreferences) {
                synchronized(this) {
                    // The check is repeated inside the lock so that two threads that both passed
                    // the outer check open the preferences only once.
                    sSharedPreferences = if (null == sSharedPreferences) {
                        SharedPreferencesUtils.getSharedPreferences(
                            RuntimeContext.sApplicationContext,
                            SP_NAME,
                            Context.MODE_MULTI_PROCESS
                        )
                    } else {
                        sSharedPreferences
                    }
                }
            }
            return sSharedPreferences!!
        }

    /**
     * Parameter object that reportRelationship passes to httpReqEx; it is annotated so shrinking
     * leaves it alone.
     */
    @DontProguardClass
    class RelationParam {
        var uid: Long = 0
        var url: String? = null
        var old = false
    }

    /**
     * Either registers for the missing condition or checks at once. checkReport itself returns
     * early until both uid > 0 and startup is finished, so whichever notification arrives last is
     * the one that sends.
     */
    fun init() {
        MLog.debug(TAG, "init")
        if (AccountUtil.getUid() <= 0) {
            NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_SUCCESS, this)
        } else {
            checkReport()
        }
        if (!RuntimeContext.sIsAppStartFinished) {
            NotificationCenter.getGlobalInstance().register(NotificationDef.N_STARTUP_FINISHED, this)
        } else {
            checkReport()
        }
        // 关注深度链接推送.
        DeepLinkService.observeDeepLink(this)
    }

    override fun notify(notification: Notification?) {
        if (notification != null) {
            // Both ids lead to the same check; a null notification or any other id is ignored.
            when (notification.id) {
                NotificationDef.N_STARTUP_FINISHED -> {
                    checkReport()
                }
                NotificationDef.N_LOGIN_SUCCESS -> {
                    checkReport()
                }
            }
        }
    }

    override fun onChanged(bundle: DeepLinkBundle?) {
        MLog.info(TAG, "receive dp bundle: $bundle")
        // The bundle's content is not read here; any non-null bundle just triggers another check
        // of the stored link.
        if (bundle != null) {
            checkReport()
        }
    }

    fun reportDeeplink(uri: String) {
        MLog.info(TAG, "report uri: %s", uri)
        // A logged-out user stores under suffix 0, e.g. "key_dp_report0"; after login, getParam
        // falls back to that key.
        val uid = if (AccountUtil.getUid() > 0) AccountUtil.getUid() else 0L
        val editor = sp.edit()
        // Replaces any link still pending for the same uid, so only the newest one is sent.
        editor.putString("key_dp_report$uid", uri)
        editor.apply()
        checkReport()
    }

    fun reportInviteCode(inviteCode: String?) {
        if (inviteCode.isNullOrEmpty()) {
            return
        }
        // The invite code is added to the query string as is; the result is only logged and
        // nothing is retried.
        HttpUtil.httpReqEx(
            UriProvider.UPLOAD_INVITE_CODE + "?inviteCode=" + inviteCode,
            null, null, 2, object : INetRespCallback<Any> {
                override fun onError(call: Call, e: Exception, id: Int) {
                    MLog.error(TAG, e)
                }

                override fun onResponse(response: String, res: BaseResponseBean<Any>, id: Int) {
                    MLog.info(TAG, response)
                }
            }
        )
    }

    fun reportRelationship(uid: String?, url: String?, isOldUser: Boolean) {
        if (uid.isNullOrEmpty()) {
            return
        }
        val param = RelationParam()
        param.uid = StringUtils.parseLong(uid)
        if (!url.isNullOrEmpty()) {
            // The URL is encoded before it goes into the parameter; a null or empty url leaves
            // param.url null.
            param.url = URLUtils.urlEncoderEncode(url)
        }
        param.old = isOldUser
        HttpUtil.httpReqEx(
            UriProvider.UPLOAD_RELATION,
            param,
            null,
            2,
            object : INetRespCallback<Any> {
                override fun onError(call: Call, e: Exception, id: Int) {
                    MLog.error(TAG, e)
                }

                override fun onResponse(response: String, res: BaseResponseBean<Any>, id: Int) {
                    MLog.info(TAG, response)
                }
            }
        )
    }

    fun reportSpecialActive(activeId: String?, inviteUid: String?, inviteCode: String?) {
        // Only the sticker activeId is handled; any other id returns without a request.
        if (ADD_WHATSAPP_STICKER == activeId) {
            MLog.info(
                TAG,
                "reportWhatsAppStickerInvite inviteUid: %s ",
                inviteUid
            )
            if (inviteUid.isNullOrEmpty()) {
                return
            }
            // inviteUid is placed in the JSON unquoted, e.g. "123" gives {"shareUid":123}, which
            // is then URL-encoded into the data query value.
            var paramStr = "{\"shareUid\":" + inviteUid + '}'
            paramStr = URLUtils.urlEncoderEncode(paramStr)
            val url = UriProvider.getWhatsAppStickerReportInvite() + "?data=" + paramStr
            HttpUtil.httpReq(
                url,
                null,
                1,
                object : INetRespCallback<Any> {
                    override fun onError(call: Call, ex: Exception, id: Int) {
                        MLog.error(
                            TAG,
                            "reportWhatsAppStickerInvite ex: %s",
                            ex
                        )
                    }

                    override fun onResponse(
                        response: String,
                        res: BaseResponseBean<Any>,
                        id: Int
                    ) {
                        MLog.info(
                            TAG,
                            "reportWhatsAppStickerInvite suc: %s",
                            response
                        )
                    }
                }
            )
        }
    }

    fun saveSource(source: String?, campaign: String?) {
        // Uses the same uid-or-0 suffix as reportDeeplink, so getParam finds source and campaign
        // under whichever suffix supplied the link.
        val uid = if (AccountUtil.getUid() > 0) AccountUtil.getUid() else 0L
        SettingFlags.setStringValue("key_dp_report_source$uid", source ?: "")
        SettingFlags.setStringValue("key_dp_report_campaign$uid", campaign ?: "")

        // 额外保存一份不区分 uid 的 campaign.
        SettingFlags.setStringValue("key_dp_report_campaign", campaign ?: "")
    }

    private fun checkReport() {
        val uid = AccountUtil.getUid()
        if (uid <= 0 || !RuntimeContext.sIsAppStartFinished) {
            return
        }
        // getParam returns null when nothing is stored or the link equals the last one reported;
        // FP.empty covers that null as well.
        val param = getParam(uid)
        if (!FP.empty(param)) {
            MLog.info(TAG, "checkReport uid: %d, param: %s", uid, param)
            // The link is captured now so the callback can tell whether storage changed while the
            // request was in flight.
            val dpUrl = param?.get("deeplink")
            val reportDeeplinkUrl = UriProvider.getReportDeeplinkUrl()
            HttpUtil.httpReq(
                reportDeeplinkUrl,
                param!!.toMap(),
                1,
                object : INetRespCallback<Any> {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        MLog.error(TAG, "checkReport onError uid: %d", uid)
                    }

                    override fun onResponse(
                        response: String?,
                        res: BaseResponseBean<Any>?,
                        id: Int
                    ) {
                        MLog.info(TAG, "checkReport onResponse uid: %d", uid)
                        // 已执行上报; a link saved while the request was in flight stays
                        if (getParam(uid)?.get("deeplink") == dpUrl) {
                            removeDeeplink(uid)
                        }

                        // 保存最后一次成功上报的deeplink
                        val editor = sp.edit()
                        // Saved even when the deletion was skipped; getParam then treats this
                        // exact link as already reported.
                        editor.putString("key_dp_report_last", dpUrl)
                        editor.apply()
                    }

                    // The request is sent without a token.
                    override fun needToken(): Boolean {
                        return false
                    }
                })
        } else {
            MLog.info(TAG, "checkReport param is empty")
        }
    }

    /**
     * Example: login uid 42 with no "key_dp_report42" but "key_dp_report0" = X. uid becomes 0, and
     * source and campaign are read from the suffix-0 keys. The result is null if X equals
     * "key_dp_report_last".
     */
    private fun getParam(loginUid: Long): Map<String, String>? {
        var uid = loginUid
        val lastDp = sp.getString("key_dp_report_last", "")
        var dp = sp.getString("key_dp_report${uid}", "")
        if (TextUtils.isEmpty(dp)) {
            uid = 0L
            dp = sp.getString("key_dp_report${uid}", "")
        }
        if (!TextUtils.isEmpty(dp)) {
            if (dp == lastDp) {
                MLog.info(TAG, "dp == lastDp : %s", lastDp)
                return null
            }
            val source = SettingFlags.getStringValue("key_dp_report_source$uid")
            val campaign = SettingFlags.getStringValue("key_dp_report_campaign$uid")
            val param = mutableMapOf<String, String>()
            // The map keys deeplink, channel and campaign become the request parameters in
            // checkReport.
            param["deeplink"] = dp ?: ""
            param["channel"] = source
            param["campaign"] = campaign
            return param
        }
        return null
    }

    /**
     * 删除已上报的dp
     *
     * @param uid uid
     */
    fun removeDeeplink(uid: Long) {
        // Both the uid key and the 0 key are cleared, because getParam may have read the link from
        // either.
        MLog.info(TAG, "removeDeeplink uid: %d",  uid)
        val editor = sp.edit()
        editor.remove("key_dp_report0")
        editor.apply()
        val editor1 = sp.edit()
        editor1.remove("key_dp_report$uid")
        editor1.apply()

        // 清除对应的 source 和 campaign
        SettingFlags.removeKey("key_dp_report_source0")
        SettingFlags.removeKey("key_dp_report_campaign0")
        SettingFlags.removeKey("key_dp_report_source$uid")
        SettingFlags.removeKey("key_dp_report_campaign$uid")
    }
}
