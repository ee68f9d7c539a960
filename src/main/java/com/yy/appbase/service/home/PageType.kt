package com.yy.appbase.service.home

/** The main tabs of the home page. */
enum class PageType {
    /**
     * A new constant breaks exhaustive Kotlin when-expressions over PageType.
     */
    PLAY, DISCOVER, CHANNEL, CHAT, MINE
}
