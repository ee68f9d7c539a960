/*
 * Tests DeepLinkReportManager against a local server that answers every request with the current
 * status and a code 0 body. setUp clears the manager's SharedPreferences, points UriProvider at
 * the server and calls init, so each test starts with nothing pending. The deep-link tests show
 * the two conditions a report waits for: a logged-in uid and finished startup. A pending link is
 * stored under a key ending in the uid, 0 when logged out. It is removed on success, and kept on
 * HTTP 500 until a later deep link triggers a retry. The last test covers invite-code,
 * relationship and sticker reports, including inputs that send nothing.
 */
package com.yy.appbase.deeplink

import android.os.Looper
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.deeplink.data.DeepLinkBundle
import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeepLinkReportTest {
    private val link = "app://room/open?id=7&from=ad"
    private val server = MockWebServer()
    /**
     * Volatile because the server's dispatcher thread reads it while the test thread changes it
     * between requests.
     */
    @Volatile private var status = 200
    /**
     * A getter, so every use reads DeepLinkReportManager.sp as it is at that moment.
     */
    private val sp get() = DeepLinkReportManager.sp

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setResponseCode(status).setBody("""{"code":0,"message":"ok"}""")
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        UriProvider.host = "http://127.0.0.1:${server.port}/"
        // Clears keys such as key_dp_report_last, so a link sent in an earlier test does not count
        // as already reported.
        sp.edit().clear().commit()
        DeepLinkReportManager.init()
    }

    @After
    fun tearDown() {
        server.shutdown()
        AccountUtil.setUid(0)
        // Resetting the startup flag makes the next test begin before startup again.
        RuntimeContext.sIsAppStartFinished = false
    }

    private fun post(id: Int) = NotificationCenter.getGlobalInstance().notify(Notification.obtain(id))
    /**
     * Sets the uid before posting login success, so listeners already see the new uid.
     */
    private fun login(uid: Long) = AccountUtil.setUid(uid).also { post(NotificationDef.N_LOGIN_SUCCESS) }
    private fun startupEnds() {
        // The flag is set before the notification, so a handler that checks it finds startup done.
        RuntimeContext.sIsAppStartFinished = true
        post(NotificationDef.N_STARTUP_FINISHED)
    }
    private fun take() = server.takeRequest(5, TimeUnit.SECONDS)!!
    /**
     * Waits 300 ms and fails if a request arrives; this is a short quiet period, not proof that
     * nothing is sent later.
     */
    private fun assertNothingSent() = assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))
    /**
     * Unlike the shared waitFor, this one runs pending main-looper tasks on each round, so work
     * posted to the main thread can finish while the test waits.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun linkSavedLoggedOutIsReportedOnceAfterLoginAndStartup() {
        DeepLinkReportManager.saveSource("facebook", "spring")
        DeepLinkReportManager.reportDeeplink(link)
        startupEnds()
        // Startup alone is not enough: with uid 0 nothing is sent and the link stays under
        // key_dp_report0.
        assertNothingSent()
        assertEquals(link, sp.getString("key_dp_report0", null))

        // Login meets the second condition, so the saved link goes out now with its source and
        // campaign.
        login(42)
        val sent = take()
        assertEquals("GET", sent.method)
        assertEquals("/deeplink/report", sent.requestUrl!!.encodedPath())
        assertEquals(link, sent.requestUrl!!.queryParameter("deeplink"))
        assertEquals("facebook", sent.requestUrl!!.queryParameter("channel"))
        assertEquals("spring", sent.requestUrl!!.queryParameter("campaign"))
        // key_dp_report_last holds the last link sent, which is why reporting the same link again
        // later sends nothing.
        waitFor { sp.getString("key_dp_report_last", null) == link }
        assertFalse(sp.contains("key_dp_report0"))
        // The source and campaign stored in SettingFlags for uid 0 are removed together with the
        // link.
        assertFalse(SettingFlags.containKey("key_dp_report_source0"))
        assertFalse(SettingFlags.containKey("key_dp_report_campaign0"))

        DeepLinkReportManager.reportDeeplink(link)
        assertNothingSent()
    }

    @Test
    fun failedReportIsKeptAndADeepLinkBundleRetriesIt() {
        login(7)
        DeepLinkReportManager.reportDeeplink(link)
        // Logged in but startup not finished, so the report waits.
        assertNothingSent()
        status = 500
        startupEnds()
        assertEquals(link, take().requestUrl!!.queryParameter("deeplink"))
        // Gives the manager time to handle the 500 before checking that the link is still stored
        // under the uid 7 key.
        Thread.sleep(300)
        assertEquals(link, sp.getString("key_dp_report7", null))

        status = 200
        // Posting any deep link, even a different one, makes the manager retry the stored link;
        // that request now succeeds and the stored key is removed.
        DeepLinkService.postDeepLink(DeepLinkBundle("app://room/9"))
        waitFor { server.requestCount == 2 }
        assertEquals(link, take().requestUrl!!.queryParameter("deeplink"))
        waitFor { !sp.contains("key_dp_report7") }
    }

    @Test
    fun inviteRelationshipAndStickerReports() {
        // An empty invite code sends nothing, so the first request taken is the one for AB12, sent
        // as a POST with the code in the query.
        DeepLinkReportManager.reportInviteCode("")
        DeepLinkReportManager.reportInviteCode("AB12")
        var sent = take()
        assertEquals("POST", sent.method)
        assertEquals("/invite/upload_code?inviteCode=AB12", sent.path)

        DeepLinkReportManager.reportRelationship("42", "https://x.test/p?a=1&b=2", true)
        sent = take()
        assertEquals("POST /invite/upload_relation", "${sent.method} ${sent.path}")
        val body = JSONObject(sent.body.readUtf8())
        assertEquals(42L, body.getLong("uid"))
        // The url goes inside the JSON body percent-encoded, for example ? as %3F and & as %26.
        assertEquals("https%3A%2F%2Fx.test%2Fp%3Fa%3D1%26b%3D2", body.getString("url"))
        assertEquals(true, body.getBoolean("old"))

        // Only the sticker activity name leads to a request; the final assertNothingSent checks
        // that the other name sent none.
        DeepLinkReportManager.reportSpecialActive("otherActivity", "42", null)
        DeepLinkReportManager.reportSpecialActive("whatsAppSticker", "42", null)
        sent = take()
        assertEquals("GET", sent.method)
        assertEquals("/activity/whatsapp_sticker/invite", sent.requestUrl!!.encodedPath())
        // The data parameter is the JSON {"shareUid":42} percent-encoded, with the uid text turned
        // into a number.
        assertEquals("data=%7B%22shareUid%22%3A42%7D", sent.requestUrl!!.encodedQuery())
        assertNothingSent()
    }
}
