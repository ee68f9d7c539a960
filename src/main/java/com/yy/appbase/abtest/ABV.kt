package com.yy.appbase.abtest

/**
 * A raw A/B value; an empty value is no value.
 */
data class ABV(override val value: String) : IABV {
    /**
     * Only "" is invalid; a blank value such as " " still counts as valid.
     */
    val isValid: Boolean
        get() = value.isNotEmpty()
}
