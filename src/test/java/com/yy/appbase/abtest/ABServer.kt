/*
 * Sets up a local HTTP server that plays the A/B experiment backend for Robolectric tests, plus a
 * polling helper and a callback recorder. start() first seeds the app state that ABTestManager
 * reads: the context, the version name, the country and the last uid. It then starts the server on
 * a random loopback port and points the AbTest backup host at it through a fresh AppConfigHandler.
 * Each request waits on the open latch for up to 5 s before it is recorded, so a test can hold
 * answers back while it checks what happens before the server replies. stop() releases that latch,
 * shuts the server and clears the config controller.
 */
package com.yy.appbase.abtest

import com.yy.appbase.unifyconfig.AppConfigHandler
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.BackupHostConfig
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.SettingFlagBaseKeys
import com.yy.base.utils.SettingFlags
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The A/B server on 127.0.0.1 (layers by uid) and the app state ABTestManager starts from. */
class ABServer(private val layers: (uid: String?) -> Map<String, String>) {
    val server = MockWebServer()
    /**
     * Every request URL in arrival order; copy-on-write because the dispatcher thread appends
     * while the test thread reads size, first() and last().
     */
    val requests = CopyOnWriteArrayList<HttpUrl>()
    val open = CountDownLatch(1)
    /**
     * When false, each request is still recorded but answered 503 with no layers; volatile since
     * the test flips it while the dispatcher thread reads it.
     */
    @Volatile var up = true

    fun start() {
        val app = RuntimeEnvironment.getApplication()
        RuntimeContext.sApplicationContext = app
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "5.1.0-SNAPSHOT"
        SettingFlags.setStringValue(SettingFlagBaseKeys.USER_COUNTRY, "IN")
        SettingFlags.setLongValue("4c41dd1dcb783cde006fcb9744e11455", 1001) // the uid of the last run
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                open.await(5, TimeUnit.SECONDS)
                requests.add(request.requestUrl)
                if (!up) return MockResponse().setResponseCode(503)
                val body = JSONObject()
                // The layers function gets the request's uid query parameter, and each returned
                // value is parsed into a JSON object under its layer id. For example, uid 1001 in
                // ABTestManagerTest yields limit 3.
                layers(request.requestUrl.queryParameter("uid")).forEach { (k, v) -> body.put(k, JSONObject(v)) }
                return MockResponse().setBody(JSONObject().put("layers", body).toString())
            }
        }
        // Port 0 lets the system pick a free port, which the host config below reads back through
        // server.port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val handler = AppConfigHandler(BackupHostConfig())
        UnifyConfig.INSTANCE.initController(handler)
        handler.feed(BssCode.PARTY_APP_BACKUP_HOST, """{"AbTest":"http://127.0.0.1:${server.port}/api/experiment"}""")
    }

    fun stop() {
        // Counting down first means no dispatcher thread stays parked on the latch while the
        // server shuts down.
        open.countDown()
        server.shutdown()
        UnifyConfig.INSTANCE.initController(null)
    }
}

/**
 * Polls the condition every 10 ms until it holds, throwing IllegalStateException with the given
 * name once ms milliseconds pass; the default 5000 allows about 500 checks.
 */
fun waitFor(what: String, ms: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/** A getABTestValueByKey callback that keeps its answers (config as text, error). */
class Answers : IGetABTestCallback, CopyOnWriteArrayList<Pair<String?, Int>>() {
    /**
     * Keeps each answer so the test thread can read the list while callbacks arrive; a null config
     * is stored as null text, as in the offline test's null to -1.
     */
    override fun onCallback(config: JSONObject?, error: Int) {
        add(config?.toString() to error)
    }
}
