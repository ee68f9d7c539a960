package com.yy.appbase.abtest

/**
 * One test value of an A/B test (NAB, OAB, ServerAB...).
 */
interface IAB {
    /** The name of the value in statistics reports, e.g. "A". */
    val hiidoValue: String

    fun getABValue(): IABV

    /**
     * RandomAB answers false here, as it only stands for a random pick.
     */
    fun isValid(): Boolean

    /** The value of key in the config that came with this test value; empty when it has none. */
    fun getValue(key: String): String = ""
}
