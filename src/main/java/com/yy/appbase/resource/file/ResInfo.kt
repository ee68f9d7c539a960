/*
 * Describes a resource by url, with an md5 filled in lazily by an optional parser. Equality and
 * hashing use only the url and the exact class.
 */
package com.yy.appbase.resource.file

import android.text.TextUtils

open class ResInfo(val url: String, internal var md5: String = "", internal val parse: IResParseMd5? = null, val speed: Long = -1) {

    // Returns the stored md5, resolving it through the parser when it is still empty
    fun getMd5(): String {
        if (!TextUtils.isEmpty(md5)) {
            return md5
        }
        parse?.let {
            // The parsed value is cached in md5, so later calls skip the parser; a null result
            // stores "" and the parse is retried.
            md5 = it.parseMd5(url) ?: ""
        }
        return md5
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ResInfo
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "ResInfo(url='$url', md5='$md5')"
    }
}
