package com.yy.appbase.envsetting.uriprovider

/**
 * The server URLs the library calls. They all hang off [host], a setting: the app sets its server
 * there, a test points it at its local server (e.g. "http://127.0.0.1:8080"). Each URL is read
 * afresh, so a new host takes effect at once.
 */
object UriProvider {
    @JvmStatic
    var host: String = "https://api.example.com"
        set(value) {
            field = value.trimEnd('/')
        }

    val UPLOAD_INVITE_CODE: String
        get() = "$host/invite/upload_code"

    val UPLOAD_RELATION: String
        get() = "$host/invite/upload_relation"

    @JvmStatic
    fun getReportDeeplinkUrl(): String = "$host/deeplink/report"

    @JvmStatic
    fun getWhatsAppStickerReportInvite(): String = "$host/activity/whatsapp_sticker/invite"
}
