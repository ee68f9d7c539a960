package com.yy.appbase.abtest

/**
 * A default test value that stands for "pick one of the test list at random"
 * (see ABConfig.getTestOrDefault). It is never a value itself.
 */
object RandomAB : IAB {
    override val hiidoValue: String = "RANDOM"

    /**
     * ABV("-1") itself reports valid; only RandomAB.isValid, always false, tells it apart.
     */
    override fun getABValue(): IABV = ABV("-1")

    override fun isValid(): Boolean = false
}
