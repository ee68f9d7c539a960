package com.yy.appbase.abtest

/**
 * The raw value of an A/B test value, as the server names it.
 */
interface IABV {
    /**
     * For NAB this is the group letter; for ServerAB, the server's group id.
     */
    val value: String
}
