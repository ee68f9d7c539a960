/*
 * Holds one server-assigned experiment result for a layer key and fetches it lazily over proto
 * HTTP. Reading test calls prepare, which sends a GetGroupInfoByUIDReq when no result is cached
 * and no request is in flight. A successful response stores a ServerAB built from the group id and
 * test id. The send is asynchronous, so the read that starts the fetch still returns the old,
 * possibly null, value. mTest is read and written only through synchronized accessors, and
 * mRequesting marks an outstanding request. Each instance registers itself with ServerABDefine
 * when it is built, and the matchX methods compare the stored result with fixed ServerAB
 * instances.
 */
package com.yy.appbase.abtest.serverab

import biz.UserInfo
import com.yy.appbase.abtest.IABConfig
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.CommonHttpHeader
import com.yy.base.logger.MLog
import com.yy.base.utils.VersionUtil
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import com.yy.yylite.commonbase.hiido.HiidoUtils
import java.util.concurrent.atomic.AtomicBoolean
import net.ihago.abtest.srv.info.GetGroupInfoByUIDReq
import net.ihago.abtest.srv.info.GetGroupInfoByUIDResp

class ServerABConfig(
    key: String
) : IABConfig<ServerAB> {

    /**
     * Null until a successful response; once set, prepare stops asking the server.
     */
    private var mTest: ServerAB? = null
    /**
     * Set before sending and cleared when any response arrives.
     */
    private val mRequesting = AtomicBoolean(false)
    private val key: String = key

    override val test: ServerAB?
        get() {
            prepare()
            return getTestInner()
        }

    // 实验结果只来自服务端，忽略外部设置
    override fun setTest(value: ServerAB) {
    }

    /**
     * Reads and writes of mTest go through these synchronized methods, so a write from the
     * response callback is seen by readers on any thread.
     */
    @Synchronized
    private fun getTestInner(): ServerAB? {
        return mTest
    }

    override val testId: String
        get() = key

    @Synchronized
    private fun setTestInner(result: ServerAB?) {
        mTest = result
    }

    /**
     * Returns false while no result has arrived.
     */
    override fun isValid(): Boolean {
        val result = getTestInner()
        return result != null && result.isValid()
    }

    /**
     * Relies on ServerAB equality; before a result arrives, every matchX returns false.
     */
    private fun match(ab: ServerAB): Boolean {
        return getTestInner() == ab
    }

    override fun matchA(): Boolean {
        return match(ServerAB.A)
    }

    override fun matchB(): Boolean {
        return match(ServerAB.B)
    }

    override fun matchC(): Boolean {
        return match(ServerAB.C)
    }

    override fun matchD(): Boolean {
        return match(ServerAB.D)
    }

    override fun matchE(): Boolean {
        return match(ServerAB.E)
    }

    override fun matchF(): Boolean {
        return match(ServerAB.F)
    }

    override fun matchH(): Boolean {
        return match(ServerAB.H)
    }

    override fun matchI(): Boolean {
        return match(ServerAB.I)
    }

    /**
     * Runs after the fields above are set, so ServerABDefine receives a fully built instance.
     */
    init {
        ServerABDefine.addConfig(this)
    }

    fun prepare() {
        if (getTestInner() != null) {
            MLog.debug(TAG, "has ab result, ignore request")
            return
        }
        if (mRequesting.get()) {
            MLog.debug(TAG, "has requesting")
            return
        }
        mRequesting.set(true)
        // The request names the layer by key and sends uid, device id, OS type and app version.
        val uid = AccountUtil.getUid()
        val user = UserInfo.Builder()
            .uid(uid)
            .device(HiidoUtils.getHdid())
            .os_type(CommonHttpHeader.getOsType())
            .app_ver(VersionUtil.getAppVersion().toString())
            .build()
        val req = GetGroupInfoByUIDReq.Builder()
            .appid(SERVER_APP_ID)
            .layerid(key)
            .user(user)
            .build()
        MLog.debug(TAG, "request server ab uid: $uid, key: $key")
        ProtoManager.getInstance().sendHttp(req, object : IProtoCallback<GetGroupInfoByUIDResp> {
            override fun onResponse(message: GetGroupInfoByUIDResp, code: Long, msgTip: String?) {
                MLog.info(
                    TAG,
                    "key=" + key
                            + ", code=" + code + ", msg=" + msgTip + ", "
                            + "groupId=" + message.groupinfo?.groupid
                            + ", hiidoValue: " + message.groupinfo?.testid + ", "
                            + "layerId: " + message.groupinfo?.layerid
                )
                // Cleared before the code check, so after a failed response a later read can send
                // the request again.
                mRequesting.set(false)
                // A failing code or a missing groupinfo leaves mTest null, so the next read of
                // test requests again.
                if (ProtoManager.isSuccessCode(code)) {
                    if (message.groupinfo != null) {
                        try {
                            // Null ids become empty strings; if ServerAB.from throws, the error is
                            // logged and the result stays unset.
                            setTestInner(
                                ServerAB.from(
                                    message.groupinfo.groupid ?: "",
                                    message.groupinfo.testid ?: ""
                                )
                            )
                        } catch (ex: Exception) {
                            MLog.error(TAG, "request server ab error", ex)
                        }
                    }
                }
            }

            // Both retry callbacks return true whatever canRetry says.
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                return true
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                return true
            }
        })
    }

    companion object {
        const val TAG = "ServerABConfig"
        const val SERVER_APP_ID = "hago_server"
    }
}
