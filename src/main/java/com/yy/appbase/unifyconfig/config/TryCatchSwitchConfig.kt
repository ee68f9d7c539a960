/*
 * Decides, per business key, whether a caught throwable should be swallowed and reported.
 * parseConfig parses the pushed JSON into a companion-level config shared by all callers, wipes
 * the per-biz flags it saved before, then persists the global switch and each item's flags to
 * SettingFlags. The static queries prefer the in-memory config and fall back to the persisted
 * flags when nothing has been parsed in this process.
 */
package com.yy.appbase.unifyconfig.config

import android.text.TextUtils
import androidx.annotation.Keep
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.FP
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.VersionUtil
import com.yy.base.utils.json.JsonParser

/**
 * try-catch
 */
class TryCatchSwitchConfig : AConfigData() {

    @Keep
    private class Item {

        internal val biz = ""

        internal var `catch`: Boolean = false
            private set

        internal var report: Boolean = false
            private set

        /**
         * 上报crash- stack length
         */
        internal val stack = 5

        internal var blackVer: List<Int>? = null
            private set

        internal var crashStack: List<Stack>? = null
            private set
    }

    @Keep
    private class Stack {

        internal val index = -1

        internal val clsName = ""

        internal val methodName = ""

        internal val fileName = ""
    }

    @Keep
    private class Config {

        internal var list: List<Item>? = null

        internal var switch: Boolean = false
    }

    override fun getBssCode(): BssCode {
        return BssCode.CATCH_SWITCH
    }

    override fun parseConfig(configs: String?) {
        MLog.info(TAG, "configs: %s", configs)
        // If parsing yields null, no per-biz flags are rewritten, but keytrycatchswitch keeps its
        // earlier value because clearFlag matches none of its prefixes.
        config = JsonParser.parseJsonObject<Config?>(configs, Config::class.java)
        clearFlag()
        config?.let { config ->
            SettingFlags.setBoolean("keytrycatchswitch", config.switch)
            config.list?.forEach { item ->
                saveFlag(item)
            }
        }
    }

    /**
     * Removes every persisted key with one of the three per-biz prefixes, so a biz dropped from
     * the new list leaves no stale flags.
     */
    private fun clearFlag() {
        val all = SettingFlags.getCopyAll()
        all?.let {
            for (key in it.keys) {
                if (key.startsWith("keytrycatchbizswitch-")
                    || key.startsWith("keytrycatchreportbizswitch-")
                    || key.startsWith("keytrycatchbizblackversions-")
                ) {
                    SettingFlags.removeKey(key)
                }
            }
        }
    }

    private fun saveFlag(item: Item) {
        SettingFlags.setBoolean("keytrycatchbizswitch-" + item.biz, item.`catch`)
        SettingFlags.setBoolean("keytrycatchreportbizswitch-" + item.biz, item.report)
        // Joins blackVer with semicolons, e.g. [101, 102] becomes "101;102"; a null list stores an
        // empty string.
        val versions = StringBuffer()
        val list = item.blackVer
        list?.let {
            for (i in it.indices) {
                if (i != 0) {
                    versions.append(";")
                }
                versions.append(it[i])
            }
        }
        SettingFlags.setStringValue(
            "keytrycatchbizblackversions-" + item.biz, versions.toString()
        )
    }

    override fun parseDefault(): Boolean {
        return true
    }

    companion object {
        const val TAG = "TryCatchSwitchConfig"

        private var config: Config? = null

        @JvmStatic
        fun isOpen(): Boolean {
            // A parsed config answers even when its switch is false; the persisted flag is read
            // only when no config has been parsed.
            return config?.switch
                ?: SettingFlags.getBoolean("keytrycatchswitch", false)
        }

        @JvmStatic
        fun stack(biz: String): Int {
            return getItem(biz)?.stack ?: 5
        }

        @JvmStatic
        fun isTryCatch(biz: String, e: Throwable): Boolean {
            return try {
                var result = false
                val item = getItem(biz)
                if (!isOpen()) {
                    result = false
                } else if (isTryCatchInBlack(biz)) {
                    result = false
                } else if (item?.`catch` ?: SettingFlags.getBoolean(
                        "keytrycatchbizswitch-$biz", false
                    )
                ) {
                    result = checkStack(item, e)
                }
                result
            } catch (e: Exception) {
                MLog.error(TAG, e)
                false
            }
        }

        @JvmStatic
        fun isTryCatchReport(biz: String): Boolean {
            return getItem(biz)?.report
                ?: SettingFlags.getBoolean("keytrycatchreportbizswitch-$biz", false)
        }

        private fun isTryCatchInBlack(biz: String): Boolean {
            val appVer = VersionUtil.getAppVersion()
            val item = getItem(biz)
            // A parsed item's blackVer wins even when empty; the stored string, e.g. "101;102", is
            // split and compared as text only when the item or its list is null.
            val inBlackByItem = item?.blackVer?.contains(appVer)
            if (inBlackByItem != null) {
                return inBlackByItem
            }
            val versions = SettingFlags.getStringValue("keytrycatchbizblackversions-" + biz)
            return if (TextUtils.isEmpty(versions)) {
                false
            } else versions.split(";").contains("$appVer")
        }

        /**
         * Returns the first item whose biz matches; with duplicate biz entries, saveFlag has
         * persisted the last one instead.
         */
        private fun getItem(biz: String): Item? {
            config?.let {
                it.list?.forEach { item ->
                    if (biz == item.biz) {
                        return item
                    }
                }
            }
            return null
        }

        private fun checkStack(item: Item?, e: Throwable): Boolean {
            // No item or no crashStack rules means any stack trace matches.
            if (item == null || FP.empty(item.crashStack)) {
                return true
            }
            val elements = e.stackTrace
            item.crashStack?.forEachIndexed { index, crashStack ->
                val element = if (crashStack.index >= 0 && crashStack.index < elements.size) {
                    elements[crashStack.index]
                } else {
                    elements[index]
                }
                // Class, file and method name must all match for every rule; one mismatch rejects
                // the whole trace.
                if (!TextUtils.equals(element.className, crashStack.clsName)
                    || !TextUtils.equals(element.fileName, crashStack.fileName)
                    || !TextUtils.equals(element.methodName, crashStack.methodName)
                ) {
                    return false
                }
            }
            return true
        }
    }
}
