package com.yy.appbase.abtest.serverab

import com.yy.appbase.abtest.ABV
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.IABV

/**
 * A server-side A/B result: the server's group id and the group name (testid, "A" to "J"), which is
 * also the hiido value. Equality uses only the group name.
 */
class ServerAB(groupId: String, override val hiidoValue: String) : IAB {

    /**
     * The group id is kept but plays no part in equality or validity.
     */
    private val abValue = ABV(groupId)

    override fun getABValue(): IABV = abValue

    /**
     * The constants have an empty group id but are valid, since only hiidoValue counts.
     */
    override fun isValid(): Boolean = hiidoValue.isNotEmpty()

    /**
     * ServerAB("12", "A") equals ServerAB.A despite the differing group ids.
     */
    override fun equals(other: Any?): Boolean = other is ServerAB && hiidoValue == other.hiidoValue

    override fun hashCode(): Int = hiidoValue.hashCode()

    override fun toString(): String = "ServerAB($hiidoValue, ${abValue.value})"

    companion object {
        @JvmField val A = ServerAB("", "A")
        @JvmField val B = ServerAB("", "B")
        @JvmField val C = ServerAB("", "C")
        @JvmField val D = ServerAB("", "D")
        @JvmField val E = ServerAB("", "E")
        @JvmField val F = ServerAB("", "F")
        @JvmField val G = ServerAB("", "G")
        @JvmField val H = ServerAB("", "H")
        @JvmField val I = ServerAB("", "I")
        @JvmField val J = ServerAB("", "J")

        /** @throws IllegalArgumentException when testId is not one of the groups A to J */
        @JvmStatic
        fun from(groupId: String, testId: String): ServerAB {
            // Only testId is checked: "a" throws, while any groupId, "" included, passes.
            require(arrayOf(A, B, C, D, E, F, G, H, I, J).any { it.hiidoValue == testId }) { "unknown testid: $testId" }
            return ServerAB(groupId, testId)
        }
    }
}
