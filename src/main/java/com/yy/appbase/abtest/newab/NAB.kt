package com.yy.appbase.abtest.newab

import com.yy.appbase.abtest.ABV
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.IABV
import org.json.JSONObject

/**
 * A test value of the A/B SDK: the group (A to J) and the layer config it came with, e.g.
 * {"value":"B","limit":"3"}. Equality uses only the group value.
 */
class NAB private constructor(value: String, override val hiidoValue: String, private val json: JSONObject) : IAB {

    private val abValue = ABV(value)

    /**
     * For the constants: NAB.B has hiidoValue "B" and the layer config {"value":"B"}.
     */
    private constructor(item: NABVItem) : this(item.value, item.value, JSONObject().put(KEY_VALUE, item.value))

    override fun getABValue(): IABV = abValue

    override fun isValid(): Boolean = abValue.isValid

    override fun getValue(key: String): String = json.optString(key)

    /**
     * BaseNewABDefine saves this string; fromValue reads it back with every key intact.
     */
    internal fun toJson(): String = json.toString()

    /**
     * fromValue({"value":"B","limit":"3"}) equals NAB.B, though getValue("limit") differs.
     */
    override fun equals(other: Any?): Boolean = other is NAB && abValue == other.abValue

    override fun hashCode(): Int = abValue.hashCode()

    override fun toString(): String = abValue.toString()

    companion object {
        /** The key of the group value in a layer config. */
        const val KEY_VALUE = "value"

        @JvmField val A = NAB(NABVItem.AVI)
        @JvmField val B = NAB(NABVItem.BVI)
        @JvmField val C = NAB(NABVItem.CVI)
        @JvmField val D = NAB(NABVItem.DVI)
        @JvmField val E = NAB(NABVItem.EVI)
        @JvmField val F = NAB(NABVItem.FVI)
        @JvmField val G = NAB(NABVItem.GVI)
        @JvmField val H = NAB(NABVItem.HVI)
        @JvmField val I = NAB(NABVItem.IVI)
        @JvmField val J = NAB(NABVItem.JVI)

        /**
         * The test value of a layer config: its group is json's "value"; an unknown group gets an
         * empty hiidoValue, a missing one makes an invalid value.
         */
        @JvmStatic
        fun fromValue(json: JSONObject): NAB {
            val value = json.optString(KEY_VALUE)
            // Matching is exact: "b" is no known group and gets hiidoValue "".
            val known = arrayOf(A, B, C, D, E, F, G, H, I, J).firstOrNull { it.abValue.value == value }
            // json is kept as given, not copied, so toJson and getValue see all of its keys.
            return NAB(value, known?.hiidoValue ?: "", json)
        }
    }
}
