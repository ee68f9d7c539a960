package com.yy.appbase.abtest

import android.text.TextUtils
import com.yy.appbase.abtest.newab.NAB
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.utils.SettingFlags
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * The registry of the A/B SDK's configs. NAB values are saved in SettingFlags whenever a config's
 * test changes, and come back into the configs after a restart through waitReadConfigHistory.
 * Exposures are reported once per test id and value.
 */
abstract class BaseNewABDefine : BaseABDefine() {
    private val configSet = CopyOnWriteArraySet<ABConfig<IAB>>()
    private val reported = ConcurrentHashMap<String, String>()

    /** Until the history is read, changes are not saved, so they can not overwrite it. */
    @Volatile
    private var historyRead = false

    @Synchronized
    fun addConfig(config: ABConfig<IAB>) {
        super.addConfig(config)
        // super has already re-registered a repeated config; returning here keeps it from being
        // restored or bound a second time.
        if (!configSet.add(config)) {
            return
        }
        // A config added after the history was read is restored at once; before that,
        // waitReadConfigHistory restores it.
        if (historyRead) {
            restore(config)
        }
        // Binding calls the saver once at once, then on every change of the config's test.
        KvoBinder(Saver(this)).singleBindSourceTo(config)
    }

    fun getABConfigSet(): Set<ABConfig<IAB>> = configSet

    /**
     * Restores run only on the first call. The callback runs outside the lock, on the caller's
     * thread, even when the history was read earlier.
     */
    fun waitReadConfigHistory(callback: ReadAbTestConfigCallback) {
        synchronized(this) {
            if (!historyRead) {
                configSet.forEach { restore(it) }
                // Set only after restoring, so the saves the restored values trigger return early
                // and do not write back what was just read.
                historyRead = true
            }
        }
        callback.onReadFinish()
    }

    /** Forgets the reported exposures and the NEW-type values, saved ones included. */
    fun clear() {
        reported.clear()
        // The null test reaches the saver; once the history is read, that removes the saved key.
        configSet.filter { it.abType == ABType.NEW }.forEach { it.setTest(null) }
    }

    fun report(config: ABConfig<*>) {
        val value = config.hiidoValue
        // Only a new value is reported per id: A then A reports once, A then B twice. An empty
        // value is neither reported nor recorded.
        if (value.isNotEmpty() && reported.put(config.testId, value) != value) {
            AbTestReport.report(config.testId)
        }
    }

    private fun restore(config: ABConfig<IAB>) {
        val saved = SettingFlags.getStringValue(KEY_PREFIX + config.testId)
        if (!TextUtils.isEmpty(saved)) {
            // A saved string that is not JSON makes JSONObject throw JSONException out of restore.
            config.setTest(NAB.fromValue(JSONObject(saved)))
        }
    }

    private fun save(config: ABConfig<*>) {
        if (!historyRead) {
            return
        }
        val test = config.testWithoutReport
        // Only NAB values are kept. Any other test, or none, removes the key, so a restart
        // restores nothing for that id.
        if (test is NAB) {
            SettingFlags.setStringValue(KEY_PREFIX + config.testId, test.toJson())
        } else {
            SettingFlags.removeKey(KEY_PREFIX + config.testId)
        }
    }

    private class Saver(val define: BaseNewABDefine) {
        @KvoMethodAnnotation(name = ABConfig.kvo_test, sourceClass = ABConfig::class)
        private fun onTestChanged(intent: KvoEventIntent) {
            define.save(intent.source() as ABConfig<*>)
        }
    }

    companion object {
        /**
         * The test id "x" is saved under "new_ab_value_x"; a new prefix would lose every saved
         * value.
         */
        private const val KEY_PREFIX = "new_ab_value_"
    }
}
