package com.yy.appbase.recommend.bean

/** Kinds of the home page's top tabs, as Tab.topType holds them. */
object TopTab {
    /**
     * Compared with Tab.topType, so the number has to stay the same.
     */
    const val TYPE_PARTY = 1
}
