/*
 * Serves configs to UnifyConfig as an IUnifyHandler. A code counts as parsed only after feed
 * parses it without a RuntimeException; until then getConfigData returns the config only if its
 * parseDefault() returns true. requested, logins and defaults are public so tests can read what
 * UnifyConfig forwarded and set a local default JSON.
 */
package com.yy.appbase.unifyconfig

import com.yy.appbase.unifyconfig.config.AConfigData

/**
 * Plays the app's config controller: one AConfigData per BssCode, payloads parsed into it by [feed]
 * and the registered listeners told.
 */
class AppConfigHandler(vararg configs: AConfigData) : IUnifyHandler {
    private val configs = configs.associateBy { it.bssCode }
    private val parsed = HashSet<BssCode>()
    private val listeners = HashMap<BssCode, MutableList<IConfigListener<*>>>()
    val requested = ArrayList<BssCode>()
    val defaults = HashMap<BssCode, String>()

    fun feed(code: BssCode, payload: String) {
        // getValue throws NoSuchElementException for a code whose config was not passed to the
        // constructor.
        val config = configs.getValue(code)
        try {
            config.parseConfig(payload)
        } catch (e: RuntimeException) {
            return // a payload that doesn't parse leaves the config as it was
        }
        parsed.add(code)
        @Suppress("UNCHECKED_CAST")
        listeners[code]?.toList()?.forEach { (it as IConfigListener<AConfigData>).onUpdateConfig(config) }
    }

    override fun getConfigData(bssCode: BssCode): AConfigData? =
        configs[bssCode]?.takeIf { it.bssCode in parsed || it.parseDefault() }

    override fun requestConfigData(bssCode: BssCode) {
        requested.add(bssCode)
    }

    var logins = 0

    override fun onLoginSuccess() {
        logins++
    }

    override fun <D : AConfigData> registerListener(bssCode: BssCode, listener: IConfigListener<D>): Boolean =
        listeners.getOrPut(bssCode) { ArrayList() }.add(listener)

    override fun <D : AConfigData> unregisterListener(bssCode: BssCode, listener: IConfigListener<D>) {
        listeners[bssCode]?.remove(listener)
    }

    override fun getLocalDefaultConfigJson(bssCode: BssCode): String? = defaults[bssCode]
}
