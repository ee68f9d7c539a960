/*
 * Robolectric tests that pin down several app-base models. They check which fields count in Tab
 * equality and how channel names map to tab types. They check how ResInfo looks up its MD5 lazily
 * and retries, and which fields give resource info its identity. They cover the starting status of
 * StatusData and what observers see on updates, and the text form of a novel aggregate click
 * event.
 */
package com.yy.appbase

import com.yy.appbase.common.DataStatus
import com.yy.appbase.common.StatusData
import com.yy.appbase.common.event.Event
import com.yy.appbase.recommend.bean.Tab
import com.yy.appbase.recommend.bean.TopTab
import com.yy.appbase.recommend.common.onNovelAggregateClick
import com.yy.appbase.resource.file.IResParseMd5
import com.yy.appbase.resource.file.InnerResInfo
import com.yy.appbase.resource.file.ResInfo
import com.yy.appbase.resource.file.ResPersistUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * Builds a Tab that differs from the default in only the named argument, so each case below
     * changes exactly one of id, name, pos or topType.
     */
    private fun tab(id: Long = 1, name: String = "a", pos: Int = 0, top: Int = TopTab.TYPE_PARTY) =
        Tab(id).apply { this.name = name; this.pos = pos; topType = top }

    @Test
    fun tabEqualityAndChannelTabType() {
        // type, catId, default and gameIds all differ here, yet equality and hash still hold, so
        // those fields are outside equals/hashCode.
        val other = tab().apply { type = Tab.TYPE_KTV; catId = 9; default = true; gameIds = listOf("g") }
        assertEquals(tab(), other)
        assertEquals(tab().hashCode(), other.hashCode())
        listOf(tab(id = 2), tab(name = "b"), tab(pos = 1), tab(top = 2)).forEach { assertNotEquals(tab(), it) }
        // The lookup is case-sensitive: "live" gives TYPE_RADIO but "Live" gives TYPE_RECOMMEND.
        // When an explicit fallback is passed, as for "square", that fallback comes back.
        assertEquals(Tab.TYPE_RADIO, Tab.getChannelTabType("live"))
        assertEquals(Tab.TYPE_RECOMMEND, Tab.getChannelTabType("Live"))
        assertEquals(Tab.TYPE_DEFAULT, Tab.getChannelTabType("square", Tab.TYPE_DEFAULT))
    }

    @Test
    fun resInfoMd5ParsedOnceAndIdentityByUrlAndClass() {
        val asked = ArrayList<String>()
        // The parser returns null on its first call and "md5-<url>" after that. So the first
        // getMd5 gives "" and the second tries again. The third must not call the parser, and a
        // given MD5 never does; asked ending as ["u", "u"] proves both.
        val parser = IResParseMd5 { asked.add(it); if (asked.size == 1) null else "md5-$it" }
        val info = ResInfo("u", parse = parser)
        assertEquals("", info.getMd5())
        assertEquals("md5-u", info.getMd5())
        assertEquals("md5-u", info.getMd5())
        assertEquals("given", ResInfo("u", "given", parser).getMd5())
        assertEquals(listOf("u", "u"), asked)
        val inner = InnerResInfo(ResPersistUtils.Dir.COMMON, ResInfo("v", parse = parser))
        assertEquals("md5-v", inner.getMd5())

        // Identity rests on the url and the class, not on md5 or speed. An InnerResInfo never
        // equals a plain ResInfo with the same url, while two InnerResInfo for the same dir and
        // url are equal.
        assertEquals(ResInfo("u", "other", speed = 5), info)
        assertEquals(info.hashCode(), ResInfo("u", "other").hashCode())
        assertNotEquals(info, InnerResInfo(ResPersistUtils.Dir.COMMON, info))
        assertEquals(InnerResInfo(ResPersistUtils.Dir.COMMON, ResInfo("u")), InnerResInfo(ResPersistUtils.Dir.COMMON, info))
    }

    @Test
    fun statusDataStartsAtNoneAndUpdatesOnTheMainLooper() {
        val data = StatusData<String>()
        assertEquals(DataStatus.NONE, data.statusValue())
        val seen = ArrayList<Pair<DataStatus, String?>>()
        // Each pair reads data() when the event is delivered. LOADING pairs with null, which shows
        // that updateStatus without data clears the earlier "d"; the first entry is the NONE value
        // that is current when observing starts.
        data.status().observeForever { seen.add(it to data.data()) }
        data.updateStatus(DataStatus.SUCCESS, "d")
        data.updateStatus(DataStatus.LOADING)
        assertEquals(listOf(DataStatus.NONE to null, DataStatus.SUCCESS to "d", DataStatus.LOADING to null), seen)
    }

    @Test
    fun novelAggregateClickIsAnEventShowingOnlyItsId() {
        val posted = ArrayList<Event>()
        val click = onNovelAggregateClick("n1", listOf("c1"), Tab(3))
        posted.add(click)
        // toString shows only the id and leaves out the chapter list and the tab.
        assertEquals("onNovelAggregateClick(id=n1)", posted.single().toString())
    }
}
