/*
 * Checks ABTestManager when it starts with no network and a failing A/B server. The test blocks
 * both, asks for one layer, and expects a failed callback and no stored config. It then restores
 * both and posts the network-change notification, expecting the layer to be fetched well before
 * the 5 s periodic fetch. Last, it fails the server again to check that a failed periodic fetch
 * keeps a group saved by an earlier run.
 */
package com.yy.appbase.abtest

import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ABTestManagerOfflineTest {
    private val sync = NewABDefine.ACCOUNT_SYNC
    private val saved = NewABDefine.HEIF_SUPPORT
    /**
     * Only the sync layer is served, as group B for any uid; the saved layer is never served, so
     * its group can only come from SettingFlags.
     */
    private val ab = ABServer { mapOf(sync.testId to """{"value":"B"}""") }

    @After
    fun tearDown() = ab.stop()

    /**
     * Replaces the active network in the shadow ConnectivityManager: a connected Wi-Fi network
     * when on, none when off.
     */
    private fun network(on: Boolean) {
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        cm.setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    @Test
    fun layersMissedWhileOfflineAreAskedForWhenTheNetworkComesBack() {
        ab.start()
        // Opened at once so the 503 answers come without the 5 s wait.
        ab.open.countDown()
        ab.up = false
        network(false)
        SettingFlags.setStringValue("new_ab_value_${saved.testId}", """{"value":"A"}""") // saved by the last run
        val manager = ABTestManager.getInstance()
        manager.init()
        val asked = Answers()
        manager.getABTestValueByKey(sync.testId, asked)
        waitFor("the failed request") { asked.isNotEmpty() }
        assertEquals(listOf(null to -1), asked)
        assertEquals("{}", ABTestManager.getLayerConfig(sync.testId))
        assertNull(sync.testWithoutReport)

        ab.up = true
        network(true)
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.N_NETWORK_STATE_CHANGE))
        waitFor("the group after the network is back", 3000) { sync.testWithoutReport == NAB.B } // before the 5 s fetch

        ab.up = false
        val asks = ab.requests.size
        // Counts requests first so that only a fetch made after this point, with the server down
        // again, is awaited; the 8 s limit covers the 5 s period.
        waitFor("the 5 s fetch", 8000) { ab.requests.size > asks }
        // Gives the manager time to handle the 503 before the saved group is read.
        Thread.sleep(300)
        assertEquals(NAB.A, saved.testWithoutReport) // a failed fetch keeps the saved group
    }
}
