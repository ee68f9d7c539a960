/*
 * An event carrying a clicked aggregate's id and cids, with an optional tab; its toString prints
 * only the id.
 */
package com.yy.appbase.recommend.common

import com.yy.appbase.common.event.Event
import com.yy.appbase.recommend.bean.Tab

data class onNovelAggregateClick(val id: String,
                                 val cids: List<String>,
                                 var tab: Tab? = null) : Event() {
    override fun toString(): String = "onNovelAggregateClick(id=$id)"
}
