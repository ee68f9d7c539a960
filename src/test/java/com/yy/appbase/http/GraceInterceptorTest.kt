/*
 * Tests GraceInterceptor, which adds common headers and rewrites URLs, on both kinds of request it
 * handles. Grace requests are passed straight to intercept, and OkHttp calls go through an
 * OkHttpClient to a local server. setUp sets uid 9 and the URLUtils host lists: our hosts, one
 * host replacement and one https-only host. tearDown resets these along with the API host and the
 * debug flag. The monitor records every started Grace request and every plain-http URL it reports,
 * and the first test reads both lists at its end.
 */
package com.yy.appbase.http

import android.os.Looper
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.URLUtils
import com.yy.grace.Request
import com.yy.grace.networkinterceptor.BizScenc
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GraceInterceptorTest {
    private val started = ArrayList<Request<*>>()
    private val plainHttp = ArrayList<String>()
    private val interceptor = GraceInterceptor(object : GraceInterceptor.IHttpRequestMonitor {
        override fun onHttpRequest(url: String) { plainHttp.add(url) }
        override fun onStart(request: Request<*>) { started.add(request) }
    })

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
        AccountUtil.setUid(9)
        URLUtils.sOurHosts = setOf("our.test")
        URLUtils.sHostReplaceMap = mapOf("old.our.test" to "new.our.test")
        URLUtils.sHttpsHosts = setOf("secure.our.test")
    }

    @After
    fun tearDown() {
        AccountUtil.setUid(0)
        URLUtils.sOurHosts = emptySet()
        URLUtils.sHostReplaceMap = emptyMap()
        URLUtils.sHttpsHosts = emptySet()
        UriProvider.host = "https://api.example.com"
        RuntimeContext.sIsDebuggable = false
    }

    /**
     * Builds a Grace request from alternating header names and values, optionally in the WEB
     * group, and returns what the interceptor makes of it.
     */
    private fun grace(url: String, vararg headers: String, web: Boolean = false): Request<*> {
        val b = Request.Builder<Any>().url(url)
        headers.toList().chunked(2).forEach { b.addHeader(it[0], it[1]) }
        if (web) b.group(BizScenc.WEB)
        return interceptor.intercept(b.build())
    }

    @Test
    fun graceRequestsGetCommonHeadersAndRewrittenUrls() {
        val ours = grace("https://api.our.test/a", "X-Lang", "xx")
        // Our host gets the uid header, and the common language value replaces the caller's
        // X-Lang.
        assertEquals("9", ours.headers().get("X-Uid"))
        assertEquals("1", ours.headers().get("X-Os-Type"))
        assertEquals(SystemUtils.getSystemLanguage(), ours.headers().get("X-Lang"))
        // With the not_replace_custom_header marker, the caller's language is kept while common
        // headers are still added, and the marker itself is dropped.
        val kept = grace("https://api.our.test/a", "x-lang", "xx", "not_replace_custom_header", "1")
        assertEquals("xx", kept.headers().get("X-Lang"))
        assertEquals("9", kept.headers().get("X-Uid"))
        assertNull(kept.headers().get("not_replace_custom_header"))
        // Requests in the WEB group also keep the caller's X-Lang.
        val web = grace("https://api.our.test/a", "X-Lang", "xx", web = true)
        assertEquals("xx", web.headers().get("X-Lang"))
        assertEquals("9", web.headers().get("X-Uid"))
        // Outside our hosts, common headers are removed, even a caller's X-Uid, while other
        // headers stay.
        val outside = grace("https://cdn.other.test/i.png", "X-Uid", "5", "Accept", "image/*")
        assertNull(outside.headers().get("X-Uid"))
        assertNull(outside.headers().get("X-App-Ver"))
        assertEquals("image/*", outside.headers().get("Accept"))

        val unchanged = Request.Builder<Any>().url("https://api.our.test/keep").build()
        // A request that needs no rewrite keeps the very same URL object.
        assertSame(unchanged.url(), interceptor.intercept(unchanged).url())
        // old.our.test becomes new.our.test with scheme, path and query kept, and http to
        // secure.our.test is upgraded to https.
        assertEquals("https://new.our.test/p?q=1", grace("https://old.our.test/p?q=1").url().toString())
        assertEquals("https://secure.our.test/s", grace("http://secure.our.test/s").url().toString())
        assertEquals("http://new.our.test/h", grace("http://old.our.test/h").url().toString())
        grace("http://cdn.other.test/x")
        assertEquals(listOf("http://old.our.test/h"), plainHttp)
        // Nine Grace requests went through intercept in this test, and onStart saw each of them.
        assertEquals(9, started.size)
    }

    @Test
    fun okHttpCallsArriveWithRewrittenHeadersAndUrl() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val base = "http://127.0.0.1:${server.port}"
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        fun send(url: String, vararg headers: String): RecordedRequest {
            server.enqueue(MockResponse())
            val b = okhttp3.Request.Builder().url(url)
            headers.toList().chunked(2).forEach { b.addHeader(it[0], it[1]) }
            client.newCall(b.build()).execute().close()
            return server.takeRequest(5, TimeUnit.SECONDS)!!
        }
        val add = HashMap<String, String>()
        val del = ArrayList<String>()
        CommonHttpHeader.checkHttpHeaderUpdate("$base/out", "127.0.0.1", null, add, del, "", 0)
        var r = send("$base/out", "X-Uid", "5", "Accept", "text/plain")
        assertTrue(add.isEmpty() && del.contains("X-Uid"))
        // Every header the check said to drop is absent from what the server received.
        del.forEach { assertNull(it, r.getHeader(it)) }
        assertEquals("text/plain", r.getHeader("Accept"))

        UriProvider.host = base
        CommonHttpHeader.checkHttpHeaderUpdate("$base/in", "127.0.0.1", null, add, del.apply { clear() }, "", 0)
        r = send("$base/in", "X-Lang", "xx", "not_replace_custom_header", "1")
        assertTrue(add["X-Uid"] == "9" && del.isEmpty())
        add.forEach { (k, v) -> if (k != "X-Lang") assertEquals(k, v, r.getHeader(k)) }
        // The marker keeps exactly one X-Lang, the caller's value, with no second copy added.
        assertEquals(listOf("xx"), r.headers.values("X-Lang"))
        assertNull(r.getHeader("not_replace_custom_header"))

        URLUtils.sHostReplaceMap = mapOf("old.our.test" to "127.0.0.1")
        RuntimeContext.sIsDebuggable = true
        r = send("http://old.our.test:${server.port}/moved?a=1")
        assertEquals("/moved?a=1", r.path)
        assertEquals("9", r.getHeader("X-Uid"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("old.our.test"))
        server.shutdown()
    }
}
