package com.yy.appbase.abtest

import java.util.concurrent.ConcurrentHashMap

/**
 * A registry of A/B configs by their test id.
 */
abstract class BaseABDefine {
    private val configs = ConcurrentHashMap<String, IABConfig<*>>()

    /**
     * A config whose testId is already registered replaces the earlier one.
     */
    fun addConfig(config: IABConfig<*>) {
        configs[config.testId] = config
    }

    fun getConfig(key: String): IABConfig<*>? {
        return configs[key]
    }
}
