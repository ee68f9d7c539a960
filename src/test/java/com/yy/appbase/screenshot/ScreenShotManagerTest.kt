/*
 * Tests ScreenShotManager by inserting image rows into a MediaProvider registered under the
 * "media" authority. The manager watches the MediaStore image URIs, reads the newest row through a
 * query, and for a fresh screenshot path either adds a popup to the window manager's ext layer or
 * passes the path straight to its listener. shoot() inserts a row and waits until a cursor has
 * been closed, which marks that the manager has read it. The popup's show and click send Hiido
 * reports, the popup is removed after about five seconds, and stop() removes the manager's
 * observers.
 */
package com.yy.appbase.screenshot

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.widget.FrameLayout
import com.yy.base.env.RuntimeContext
import com.yy.framework.core.ui.AbstractWindowManager
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class ScreenShotManagerTest {
    /** The device's MediaStore images: the newest row by date_added answers a query. */
    class MediaProvider : ContentProvider() {
        /**
         * Each row holds the data path, date taken and date added, and queried counts closed
         * cursors so tests can tell when a query has been read.
         */
        companion object { val rows = ArrayList<Array<Any?>>(); val queried = AtomicInteger() }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, order: String?) =
            object : MatrixCursor(p) { override fun close() { super.close(); queried.incrementAndGet() } }.apply {
                // Only the row with the highest date added is returned; the DATA column gets its
                // path, and every other projected column gets its date taken.
                rows.maxByOrNull { it[2] as Long }?.let { r -> addRow(p!!.map { if (it == Media.DATA) r[0] else r[1] }) }
            }
        override fun insert(uri: Uri, v: ContentValues?): Uri {
            // Date added is the row count before the insert, so each new row is the newest.
            rows += arrayOf(v!!.getAsString(Media.DATA), v.getAsLong(Media.DATE_TAKEN), rows.size.toLong())
            // Notifying the URI fires the observers the manager registered, which makes it query.
            context!!.contentResolver.notifyChange(uri, null)
            return Uri.withAppendedPath(uri, rows.size.toString())
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var windowManager: AbstractWindowManager
    private lateinit var manager: ScreenShotManager
    private val heard = ArrayList<String>()

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = app
        RuntimeContext.sIsForeground = true
        MediaProvider.rows.clear()
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        windowManager = AbstractWindowManager(Robolectric.buildActivity(Activity::class.java).setup().get())
        // "room1" shows up as room_id in the popup's report.
        manager = ScreenShotManager(app, 7L, 2, "room1")
        manager.setScreenShotListener(object : ScreenShotManager.IScreenShotListener {
            override fun onScreenShotSuccess(actionType: Int) { heard += "success $actionType" }
            override fun onScreenShotImage(actionType: Int, filePath: String) { heard += "image $actionType $filePath" }
        })
        // start registers the observers and gives the manager the window whose ext layer holds the
        // popup.
        manager.start(windowManager)
    }

    /**
     * Removes the observers, so they do not receive the next test's inserts.
     */
    @After
    fun tearDown() = manager.stop()

    /**
     * The popup is added to this private layer, so its child count shows whether a popup is
     * present.
     */
    private val extLayer get() = ReflectionHelpers.getField<FrameLayout>(windowManager, "mExtLayer")

    /** Saves an image row as the system does, then waits until the manager has read it. */
    private fun shoot(path: String, taken: Long = System.currentTimeMillis()) {
        val before = MediaProvider.queried.get()
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DATA, path); put(Media.DATE_TAKEN, taken) })
        val end = System.currentTimeMillis() + 5000
        // The read is waited for with real sleeps of up to 5000 ms, not by idling the looper, and
        // a cursor close marks it done.
        while (MediaProvider.queried.get() == before && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("the manager never read the new row", MediaProvider.queried.get() > before)
        // UI work posted after the read, such as adding the popup, runs here.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newScreenshotShowsThePopupReportsAndHidesItAfterFiveSeconds() {
        val reported = HiidoStatis.getReported().size
        shoot("/sdcard/Pictures/Screenshots/Shot_1.png")
        val view = extLayer.getChildAt(0) as ScreenShotView
        assertEquals(1, extLayer.childCount)
        val report = HiidoStatis.getReported().drop(reported).single()
        // Showing the popup sends one report with the room and a page_type of "1".
        assertEquals(listOf("20028823", "report_float_show", "room1", "1"),
            listOf("eventId", "function_id", "room_id", "page_type").map { report.get(it) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        // The popup is still there at 4900 ms and gone by 5100 ms.
        assertEquals(view, extLayer.getChildAt(0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(0, extLayer.childCount)
    }

    @Test
    fun onlyFreshScreenshotFilesSeenOnceShow() {
        shoot("/sdcard/DCIM/Camera/IMG_1.jpg")
        shoot("/sdcard/Pictures/Screenshots/old.png", System.currentTimeMillis() - 11_000)
        // A camera path is not treated as a screenshot, and a screenshot taken 11 s ago is too
        // old.
        assertEquals(0, extLayer.childCount)
        shoot("/sdcard/Pictures/Screen_Capture/A.png", System.currentTimeMillis() - 9_000)
        // Taken 9 s ago, with Screen_Capture in the path, it counts as fresh.
        assertEquals(1, extLayer.childCount)
        extLayer.getChildAt(0).performClick()
        assertEquals(0, extLayer.childCount)
        // Clicking the popup removes it and tells the listener, with action type 1, first of
        // success and then of the path.
        assertEquals(listOf("success 1", "image 1 /sdcard/Pictures/Screen_Capture/A.png"), heard)
        assertEquals("report_float_but_click", HiidoStatis.getReported().last().get("function_id"))
        shoot("/sdcard/pictures/screen_capture/a.png")
        // A path that differs from the one already shown only in letter case brings no new popup.
        assertEquals(0, extLayer.childCount)
    }

    @Test
    fun listenerGetsTheImageInsteadOfThePopupAndStopUnregisters() {
        manager.isShowScreenShotView(false)
        shoot("/sdcard/Pictures/Screenshots/Shot_2.png")
        assertEquals(0, extLayer.childCount)
        // With the popup turned off, the listener gets the path at once, with action type 2.
        assertEquals(listOf("image 2 /sdcard/Pictures/Screenshots/Shot_2.png"), heard)
        val resolver = shadowOf(app.contentResolver)
        // start put exactly one observer on each of the external and internal image URIs, and stop
        // removes both.
        assertEquals(listOf(1, 1), listOf(Media.EXTERNAL_CONTENT_URI, Media.INTERNAL_CONTENT_URI).map { resolver.getContentObservers(it).size })
        manager.stop()
        assertEquals(listOf(0, 0), listOf(Media.EXTERNAL_CONTENT_URI, Media.INTERNAL_CONTENT_URI).map { resolver.getContentObservers(it).size })
    }
}
