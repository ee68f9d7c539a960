package com.yy.appbase.deeplink.data

/**
 * A deep link the app was opened with.
 */
data class DeepLinkBundle(val uri: String?)
