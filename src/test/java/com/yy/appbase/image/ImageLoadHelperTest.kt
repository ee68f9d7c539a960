/*
 * Tests the image-loading setup, which fills the shared ImageLoader config and installs a delegate
 * that picks image formats, builds backup URLs and decides on the empty-URL fix. It also tests a
 * load monitor that sends one "imageloadperf" report per started load. ImageLoadHelper keeps its
 * state in static fields, so setUp clears the cached flags and startStatSession fixes what the
 * helper reads when it first loads. The force-close case sits in its own class so that the helper
 * starts fresh there.
 */
package com.yy.appbase.image

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.PerformanceData
import com.yy.appbase.http.adapter.netfactory.ImageLoaderNetworkFactory
import com.yy.base.env.RuntimeContext
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.ImageLoader.ImgFormat
import com.yy.base.utils.SettingFlagBaseKeys
import com.yy.base.utils.SettingFlags
import com.yy.grace.networkinterceptor.DispatchType
import com.yy.grace.networkinterceptor.flowdispatcher.GlobalNetworkDispatcher
import com.yy.hiidostatis.api.StatisContent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageLoadHelperTest {

    /**
     * The helper's own image host, as opposed to the other.example hosts, which are expected to
     * keep the original format.
     */
    private val host = "https://o-img.appone.example"

    @Before
    fun setUp() {
        startStatSession()
        listOf("mUseWebpFlag", "mEmptyUrlFixFlag").forEach {
            // Nulling the cached flags makes the helper read SettingFlags again, so each test sees
            // the settings it sets itself and not those an earlier test cached.
            ImageLoadHelper::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    @After
    fun tearDown() {
        // Gray mode and the backup host are global, so they are put back for the next test.
        RuntimeContext.sIsInGray = false
        GlobalNetworkDispatcher.dispatcher(DispatchType.IMAGELOADER).setBackupHost(null)
    }

    private fun delegate(): ImageLoader.ImageLoaderDelegate {
        // The config and delegate are installed only by initImageLoader, so it must run before
        // getDelegate returns the helper's delegate.
        ImageLoadHelper.initImageLoader()
        return ImageLoader.getDelegate()
    }

    /**
     * Only perf reports count, and tests compare against a size taken beforehand because
     * HiidoStatis keeps what earlier tests reported.
     */
    private fun reports(): List<StatisContent> = HiidoStatis.getReported().filter { it.get("act") == "imageloadperf" }

    @Test
    fun initImageLoaderHandsTheSetupAndTheDelegateToTheLoader() {
        val d = delegate()
        val config = ImageLoader.getConfig()
        assertTrue(config.loaderFactory is ImageLoaderNetworkFactory)
        assertTrue(config.recycleSwitch && config.bigImgAutoRecycle)
        assertEquals(5, config.bigRecycleSizeMultiplier)

        // An empty URL stays ORIGIN even when HEIF is asked for.
        assertEquals(ImgFormat.ORIGIN, d.canUseFormat(null, "", ImgFormat.HEIF))
        for (ext in listOf("jpg", "png", "webp", "gif")) {
            // On the helper's host, a HEIF request is lowered to WEBP for each of these four
            // extensions, whatever the query string.
            assertEquals(ext, ImgFormat.WEBP, d.canUseFormat(null, "$host/ikxd/a.$ext?x=1", ImgFormat.HEIF))
        }
        // A .bmp file on that host gets RESIZE, not the WEBP that was asked for.
        assertEquals(ImgFormat.RESIZE, d.canUseFormat(null, "$host/ikxd/a.bmp", ImgFormat.WEBP))
        assertEquals(ImgFormat.ORIGIN, d.canUseFormat(null, "$host/ikxd/a.jpg", ImgFormat.ORIGIN))
        assertEquals(ImgFormat.ORIGIN, d.canUseFormat(null, "https://img.other.example/a.jpg", ImgFormat.HEIF))
        assertEquals(ImgFormat.ORIGIN, d.canUseFormat(null, "https://o-img.other.example/a.jpg", ImgFormat.WEBP))
        assertEquals(ImgFormat.WEBP, d.canUseFormat(null, "https://imgstore.cdnhost.example/a.png", ImgFormat.WEBP))

        GlobalNetworkDispatcher.dispatcher(DispatchType.IMAGELOADER).setBackupHost("127.0.0.1")
        // The backup host takes the place of the original host, and the path and query are kept.
        assertEquals("https://127.0.0.1/ikxd/a.jpg?x=1", d.getBackup("$host/ikxd/a.jpg?x=1"))
        // With no setting stored, the empty-URL fix is on.
        assertTrue(d.fixEmptyUrl())
    }

    @Test
    fun settingsTurnOffWebpAndTheEmptyUrlFix() {
        SettingFlags.setBoolean("usewebp", false)
        SettingFlags.setBoolean("imageemptyurl2", false)
        val d = delegate()
        // With usewebp off, a HEIF request on the helper's host falls back to RESIZE.
        assertEquals(ImgFormat.RESIZE, d.canUseFormat(null, "$host/a.jpg", ImgFormat.HEIF))
        assertFalse(d.fixEmptyUrl())
        RuntimeContext.sIsInGray = true
        // Gray builds keep the empty-URL fix on even when the setting turns it off.
        assertTrue(d.fixEmptyUrl())
    }

    @Test
    fun theMonitorReportsEachStartedLoadOnce() {
        ImageLoadHelper.beginImageLoadHiidoMonitor()
        // beginImageLoadHiidoMonitor appends its monitor, so it is the last one in the list.
        val monitor = ImageLoader.getMonitors().last()
        val before = reports().size

        val ok = "$host/album/a.jpg/format,webp"
        monitor.onStart(1, true, ok, 100, 200)
        // This size is what the report carries as file_size.
        ImageLoadHelper.onImageSizeReady(ok, 5000)
        monitor.onSuccess(1, ok, 999, true, DataSource.REMOTE, PerformanceData(30, 12))
        // A second success for the same id adds no report, which is why single() below passes.
        monitor.onSuccess(1, ok, 999, true, DataSource.REMOTE, PerformanceData(30, 12))
        val s = reports().drop(before).single()
        // format comes from the "format,webp" segment, is_heif_url is "2" for a non-HEIF URL, and
        // fetch and decode times are the two PerformanceData values.
        val expected = mapOf("load_result" to "1", "url" to ok, "width" to "100", "height" to "200",
                "format" to "webp", "is_heif_url" to "2", "bitmap_size" to "999", "source" to "album",
                "data_source" to "REMOTE", "file_size" to "5000", "fetch_time" to "30", "decode_time" to "12")
        expected.forEach { (k, v) -> assertEquals(k, v, s.get(k)) }
        assertTrue(s.get("load_time").toLong() >= 0)

        val bad = "$host/a/heif/b/c/ikxd/d.heif"
        monitor.onStart(2, true, bad, 10, 20)
        val causes = listOf<Throwable>(GlideException("timeout", DataSource.DATA_DISK_CACHE, null),
                RuntimeException("skipped"),
                GlideException("decode", DataSource.LOCAL, listOf<Throwable>(RuntimeException("root"))))
        monitor.onError(2, bad, GlideException("Failed", DataSource.REMOTE, causes))
        val e = reports().drop(before + 1).single()
        assertEquals("2", e.get("load_result"))
        // Only the messages of the GlideException causes are joined, with ", " after them; the
        // plain RuntimeException and the nested "root" cause are left out.
        assertEquals("timeoutdecode, ", e.get("error_msg"))
        // data_source comes from the last GlideException cause (LOCAL), not from the outer
        // exception (REMOTE).
        assertEquals("LOCAL", e.get("data_source"))
        assertEquals("heif", e.get("format"))
        assertEquals("1", e.get("is_heif_url"))
        assertEquals("ikxd", e.get("source"))

        monitor.onSuccess(3, "$host/never.jpg", 1, true, DataSource.REMOTE, PerformanceData(1, 1))
        monitor.onError(3, "$host/never.jpg", RuntimeException())
        // Id 3 was never started, so neither its success nor its error reports anything, and the
        // total grows by exactly two.
        assertEquals(before + 2, reports().size)
    }
}

/** What ImageLoadHelper reads once, when it is first used: a debug build whose session is always sampled. */
private fun startStatSession(forceClose: Boolean = false) {
    RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
    RuntimeContext.sIsDebuggable = true
    SettingFlags.setIntValue("image_stat_sampling", 1000)
    SettingFlags.setBoolean(SettingFlagBaseKeys.FORCE_CLOSE_REPORT, forceClose)
    // Touching the object runs its initializer now, while these values are in place.
    ImageLoadHelper.hashCode()
    // Debuggable is reset only after the helper has read it, so later code does not see a debug
    // build.
    RuntimeContext.sIsDebuggable = false
}

/** Its own class, so that ImageLoadHelper starts anew in the fork of this class. */
@RunWith(RobolectricTestRunner::class)
class ImageLoadHelperForceCloseTest {
    @Test
    fun forceClosedReportsAddNoMonitor() {
        startStatSession(forceClose = true)
        val monitors = ImageLoader.getMonitors().size
        ImageLoadHelper.beginImageLoadHiidoMonitor()
        // With reports force-closed, no monitor is added.
        assertEquals(monitors, ImageLoader.getMonitors().size)
    }
}
