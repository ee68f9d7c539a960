package com.yy.appbase.abtest

/**
 * An A/B test: its id, its current test value and the checks against the groups.
 */
interface IABConfig<T : IAB> {
    /**
     * Registries key configs by this id, so it must stay fixed and unique.
     */
    val testId: String

    /** The current test value, null while there is none. */
    val test: T?

    fun setTest(value: T)

    fun isValid(): Boolean

    fun matchA(): Boolean

    fun matchB(): Boolean

    fun matchC(): Boolean

    fun matchD(): Boolean

    fun matchE(): Boolean

    fun matchF(): Boolean

    fun matchH(): Boolean

    fun matchI(): Boolean
}
