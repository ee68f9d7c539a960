/*
 * A mutable tab bean identified by id, whose other properties are set after construction. Equality
 * and hashing use only id, name, pos and topType. The companion object holds the numeric type and
 * id constants, plus a lookup that turns a channel name into a type code.
 */
package com.yy.appbase.recommend.bean

import net.ihago.room.api.rrec.RoomTabItemStyle

class Tab(val id: Long) {
    var name = ""
    var type = 0
    var pos = 0
    var default = false
    var catId = 0
    var topType = TopTab.TYPE_PARTY
    var gameIds: List<String> = ArrayList()
    var bgStartColor = ""
    var bgEndColor = ""
    var iconUrl = ""
    var nationCodeList: List<String>? = null
    var foldCodeList: List<String>? = null
    var isGlobal = false
    var curNation = ""
    var defaultIconUrl = ""
    var roomStyle: Int = RoomTabItemStyle.GAME_TAB_STYLE.value

    override fun toString(): String {
        return ("Tab(id=" + id + ", name='" + name + "', type=" + type +
            ", pos=" + pos + ", default=" + default + ", catId=" + catId + ")")
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Tab) {
            // Only these four fields are compared, so tabs differing only in type, catId or colors
            // are equal; since they are mutable vars, a tab must not change them while it is a
            // hash key.
            other.id == id && other.name == name && other.pos == pos && other.topType == topType
        } else super.equals(other)
    }

    /**
     * Hashes the fields that equals compares, so equal tabs hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + pos
        result = 31 * result + topType
        return result
    }

    companion object {
        const val TYPE_NONE = -1
        const val TYPE_OTHERS = 0
        const val TYPE_RECOMMEND = 1
        const val TYPE_GAME = 2
        const val TYPE_MY_CHANNEL = 3
        const val TYPE_SQUARE = 4
        const val TYPE_RADIO = 5
        const val TYPE_NEARBY = 6
        const val TYPE_CHANNEL = 7
        const val TYPE_HOME_CHANNEL = 8
        const val TYPE_DATE = 9
        const val TYPE_KTV = 10
        const val TYPE_GCC = 11
        const val TYPE_MULTI_VIDEO = 12
        const val TYPE_GLOBAL = 13
        const val TYPE_FAMILY = 14
        const val TYPE_NT_STORY = 15
        // 固定从id和index计算type
        const val TYPE_BY_ID_OR_INDEX = -1_000_000
        const val TYPE_DEFAULT = 9999
        const val ID_NONE = -1L
        const val ID_RECOMMEND = 2L

        const val ID_RADIO = 4L
        const val ID_PARTY_RECOMEND = 50L

        /**
         * Both "radio" and "live" map to TYPE_RADIO, so the mapping cannot be reversed uniquely.
         * No key maps to TYPE_SQUARE, TYPE_CHANNEL, TYPE_NT_STORY, TYPE_NONE or TYPE_DEFAULT.
         */
        internal val TAB_MAP = mapOf(Pair("my_channel", TYPE_MY_CHANNEL),
            Pair("recommend", TYPE_RECOMMEND),
            Pair("game", TYPE_GAME),
            Pair("radio", TYPE_RADIO),
            Pair("live", TYPE_RADIO),
            Pair("nearby", TYPE_NEARBY),
            Pair("others", TYPE_OTHERS),
            Pair("chat", TYPE_HOME_CHANNEL),
            Pair("ktv", TYPE_KTV),
            Pair("pickme", TYPE_DATE),
            Pair("gcc", TYPE_GCC),
            Pair("multivideo", TYPE_MULTI_VIDEO),
            Pair("global", TYPE_GLOBAL),
            Pair("family", TYPE_FAMILY))

        fun getChannelTabType(name: String, defaultValue: Int = TYPE_RECOMMEND): Int {
            // The lookup is exact and case-sensitive. For example, "chat" gives TYPE_HOME_CHANNEL
            // (8), while "Chat" or "square" falls back to defaultValue, which is TYPE_RECOMMEND
            // (1) unless the caller passes another value.
            return TAB_MAP[name] ?: defaultValue
        }
    }
}
