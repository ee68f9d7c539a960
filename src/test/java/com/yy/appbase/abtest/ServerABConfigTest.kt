/*
 * Tests ServerABConfig, which gets its group from a protobuf call rather than the HTTP A/B server.
 * setUp installs a ProtoManager handler that records each GetGroupInfoByUIDReq and replies through
 * the swappable answer function, so a test can change the reply between reads. The first test
 * checks the request fields and that the config registers itself in ServerABDefine. The second
 * checks that setTest does not make matchA true, and that error, unknown or empty replies leave no
 * group while a later good reply still sets one.
 */
package com.yy.appbase.abtest

import com.yy.appbase.abtest.serverab.ServerAB
import com.yy.appbase.abtest.serverab.ServerABConfig
import com.yy.appbase.abtest.serverab.ServerABDefine
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.CommonHttpHeader
import com.yy.base.env.RuntimeContext
import com.yy.hiyo.proto.ProtoManager
import com.yy.yylite.commonbase.hiido.HiidoUtils
import net.ihago.abtest.srv.info.GetGroupInfoByUIDReq
import net.ihago.abtest.srv.info.GetGroupInfoByUIDResp
import net.ihago.abtest.srv.info.GroupInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerABConfigTest {
    private val sent = ArrayList<GetGroupInfoByUIDReq>()
    private var answer: (GetGroupInfoByUIDReq) -> Any? = { group("B") }

    /**
     * Builds a reply whose group info holds g7, the given testId, and the layer id copied from the
     * request when one is passed; the first test reads g7 back through getABValue().
     */
    private fun group(testId: String, req: GetGroupInfoByUIDReq? = null) = GetGroupInfoByUIDResp(GroupInfo("g7", testId, req?.layerid))

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        RuntimeContext.sApplicationContext = app
        // The version code 421 set here is expected in the request as the text 421.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 421
        AccountUtil.setUid(1001)
        // Each request is recorded before answer runs, so sent counts asks even when the reply is
        // a failure.
        ProtoManager.setServerHandler { req -> (req as GetGroupInfoByUIDReq).also { sent.add(it) }.let(answer) }
    }

    @After
    fun tearDown() {
        // Removing the handler and resetting the uid keeps them from leaking into later tests.
        ProtoManager.setServerHandler(null)
        AccountUtil.setUid(0)
    }

    @Test
    fun theFirstReadAsksTheServerOnceAndKeepsItsGroup() {
        val config = ServerABConfig("job5_layer")
        assertEquals(ServerAB.B, config.test)
        assertTrue(config.matchB())
        assertFalse(config.matchA())
        assertEquals("g7", config.test!!.getABValue().value)
        val req = sent.single()
        // The app id and the layer id passed to the constructor travel in the request, next to the
        // user's uid, device id, OS type and version.
        assertEquals(listOf(ServerABConfig.SERVER_APP_ID, "job5_layer"), listOf(req.appid, req.layerid))
        assertEquals(listOf(1001L, HiidoUtils.getHdid(), CommonHttpHeader.getOsType(), "421"),
            listOf(req.user.uid, req.user.device, req.user.os_type, req.user.app_ver))
        assertSame(config, ServerABDefine.getConfig("job5_layer"))
    }

    @Test
    fun aFailedAnswerLeavesNoGroupAndTheNextReadAsksAgain() {
        val config = ServerABConfig("job5_retry")
        config.setTest(ServerAB.A)
        assertFalse(config.matchA())
        // A reply wrapped with code 500 must not set a group even though it carries group B.
        answer = { ProtoManager.Reply(group("B", it), 500, "busy") }
        assertNull(config.test)
        // Z is expected to match no ServerAB value, so the group stays null.
        answer = { group("Z", it) }
        assertNull(config.test)
        // A reply without group info also leaves the group null.
        answer = { GetGroupInfoByUIDResp(null) }
        assertNull(config.test)
        assertFalse(config.matchB())
        answer = { group("C", it) }
        assertEquals(ServerAB.C, config.test)
        assertTrue(config.matchC())
        assertEquals(4, sent.size)
    }
}
