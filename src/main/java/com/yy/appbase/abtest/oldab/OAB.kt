/*
 * Wraps a value string in an ABV and pairs it with a hiido label. Equality, hash and text form use
 * only the wrapped ABV, never the label. The companion keeps fixed instances A to E, built from
 * NABVItem values, plus RANDOM built from "-1". fromValue turns a raw value into a new OAB and
 * takes its label from the matching fixed instance; create goes the other way, from a label back
 * to a fixed instance.
 */
package com.yy.appbase.abtest.oldab

import com.google.gson.annotations.SerializedName
import com.yy.appbase.abtest.ABV
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.IABV
import com.yy.appbase.abtest.newab.NABVItem

/**
 * Description: 运行时使用的 ab 具体配置
 *
 */
class OAB(value: String, @SerializedName("hiidoValue") override val hiidoValue: String) : IAB {

    /**
     * Serialized under "abValue"; the empty ABV here is replaced straight away in init.
     */
    @SerializedName("abValue")
    private var abValue: ABV = ABV("")

    /**
     * init runs after the property initializer above, so every instance ends up holding
     * ABV(value).
     */
    init {
        abValue = ABV(value)
    }

    override fun getABValue(): IABV {
        return abValue
    }

    override fun isValid(): Boolean {
        return abValue.isValid
    }

    /**
     * hiidoValue plays no part here, so two instances with different labels but equal ABVs compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is OAB) {
            return abValue == other.abValue
        }
        return false
    }

    override fun hashCode(): Int {
        return abValue.hashCode()
    }

    override fun toString(): String {
        return abValue.toString()
    }

    companion object {

        @JvmField
        val A = OAB(NABVItem.AVI.value, "A")

        @JvmField
        val B = OAB(NABVItem.BVI.value, "B")

        @JvmField
        val C = OAB(NABVItem.CVI.value, "C")

        @JvmField
        val D = OAB(NABVItem.DVI.value, "D")

        @JvmField
        val E = OAB(NABVItem.EVI.value, "E")

        @JvmField
        val RANDOM = OAB("-1", "RANDOM")

        /**
         * 从服务器获取到的 value 生成对应的 OAB，用于运行时判等
         */
        @JvmStatic
        fun fromValue(value: String): OAB {
            // RANDOM is not searched, and only the first match supplies the label; a value that
            // matches none of A to E leaves hiidoValue as "".
            val compares = arrayOf(A, B, C, D, E)
            var hiidoValue = ""
            for (compare in compares) {
                if (compare.abValue.value == value) {
                    hiidoValue = compare.hiidoValue
                    break
                }
            }
            // Always a fresh instance, never a cached one, so callers must compare with equals
            // rather than identity.
            return OAB(value, hiidoValue)
        }

        /**
         * 根据 hiidoValue 反查对应的配置
         *
         * @return 没有匹配的配置时为 null
         */
        @JvmStatic
        fun create(hiidoValue: String): OAB? {
            // RANDOM is not listed, so create("RANDOM") returns null just like an unknown label.
            return when (hiidoValue) {
                A.hiidoValue -> A
                B.hiidoValue -> B
                C.hiidoValue -> C
                D.hiidoValue -> D
                E.hiidoValue -> E
                else -> null
            }
        }
    }
}
