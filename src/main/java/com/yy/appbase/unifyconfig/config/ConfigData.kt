package com.yy.appbase.unifyconfig.config

/**
 * Payload of IntentFilterConfig: {"list":[{"originUrl":"https://host/page"}],"ignoreOverrideBlack":["..."]}.
 */
class ConfigData {
    /**
     * Null when the payload has no list, which differs from an empty list.
     */
    var list: List<UrlFilter>? = null
    var ignoreOverrideBlack: List<String>? = null
}

/** A filter entry; originUrl is a URL prefix, or "all" for any URL. */
class UrlFilter {
    var originUrl: String? = null
}
