package com.yy.appbase.common

/** Receives one result. */
fun interface Callback<T> {
    /**
     * A fun interface, so Kotlin callers may pass a lambda.
     */
    fun onResponse(data: T)
}
