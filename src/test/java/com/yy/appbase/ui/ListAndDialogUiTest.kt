/*
 * Runs three UI pieces inside a Robolectric Activity and checks what they report into one shared
 * log. The first is a MultiTypeAdapter whose BaseItemBinder holders log show, hide and partial
 * updates as the list and the window change. The second is OkDatePickerDialog's buttons under a
 * date range and a future rule, and the third is RemoveViewUtils.removeAllViews on a nested view
 * tree. Binder holders and the date callbacks append plain strings to log, and each test asserts
 * their exact order. Each step that changes views is followed by settle, so posted layout and
 * callbacks have run before an assertion reads the result.
 */
package com.yy.appbase.ui

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.R
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.dialog.OkDatePickerDialog
import com.yy.appbase.util.RemoveViewUtils
import com.yy.base.env.RuntimeContext
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.SettingFlags
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ListAndDialogUiTest {
    private lateinit var activity: Activity
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty log.
     */
    private val log = ArrayList<String>()

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Advances the paused main looper by 50 ms and runs what falls due in that time; work posted
     * with a longer delay stays queued.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The activity's window becomes visible or not, as when the app comes to the front or leaves it. */
    private fun showWindow(visible: Boolean) {
        activity.window.decorView.viewRootImpl.dispatchAppVisibility(visible)
        settle()
    }

    /**
     * Inner so its holders can append to the test's log; each line carries the holder's bound
     * data, which is how the tests tell which item was shown or hidden.
     */
    inner class Binder : BaseItemBinder<String, BaseItemBinder.ViewHolder<String>>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            object : BaseItemBinder.ViewHolder<String>(YYTextView(parent.context)) {
                override fun onViewShow() { log += "show $data" }
                override fun onViewHide() { log += "hide $data" }
                override fun onPartialUpdate(item: String, payloads: List<Any>) { log += "partial $item $payloads" }
            }
    }

    @Test
    fun itemBinderBindsAndReportsShowAndHide() {
        val items = mutableListOf("a", "b")
        val adapter = MultiTypeAdapter(items).apply { register(String::class.java, Binder()) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); itemAnimator = null }
        list.adapter = adapter
        showWindow(true)
        activity.setContentView(list)
        settle()
        fun holder(i: Int) = list.findViewHolderForAdapterPosition(i) as BaseItemBinder.ViewHolder<*>
        // After the first layout both rows are bound and reported shown once, in adapter order.
        assertEquals(listOf("a", "b"), listOf(holder(0).data, holder(1).data))
        assertEquals(listOf("show a", "show b"), log)

        items[0] = "c"
        adapter.notifyItemChanged(0)
        settle()
        items[0] = "d"
        adapter.notifyItemChanged(0, "p")
        settle()
        // The full change rebinds row 0 to "c"; the later change with payload "p" goes to
        // onPartialUpdate with "d" and [p] and leaves the holder's data at "c". drop(2) skips the
        // two first show lines and the filter keeps only partial lines, so exactly one partial
        // call is expected.
        assertEquals("c", holder(0).data)
        assertEquals(listOf("partial d [p]"), log.drop(2).filter { it.startsWith("partial") })

        log.clear()
        showWindow(false)
        items.removeAt(1)
        adapter.notifyItemRemoved(1)
        settle()
        showWindow(true)
        items.clear()
        adapter.notifyItemRemoved(0)
        settle()
        // Hiding the window reports both rows hidden, row 0 still as "c"; removing "b" while
        // hidden adds nothing, showing the window again reports only "c", and removing the last
        // item reports "c" hidden.
        assertEquals(listOf("hide c", "hide b", "show c", "hide c"), log)
    }

    /**
     * Shown at once so its buttons can be found; onDateSet logs year, month and day joined by
     * dashes.
     */
    private fun datePicker(): OkDatePickerDialog = OkDatePickerDialog(activity, 0, object : OkDatePickerDialog.ISelectCallBack {
        override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) { log += "$year-$month-$dayOfMonth" }
        override fun onCancel() { log += "cancel" }
    }).apply { show() }

    /**
     * clear() zeroes every field first, so the result is midnight of that day in the default time
     * zone; month is Calendar's zero-based one, so (2100, 11, 31) is 31 December 2100.
     */
    private fun millis(year: Int, month: Int, day: Int) =
        Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis

    @Test
    fun datePickerGivesTheChosenDayUnlessItIsInTheFuture() {
        // Opens a fresh dialog with the range from 1 January 1990 to end, presets the date, clicks
        // one button and asserts whether the dialog is still showing, closed by default.
        fun choose(last: String, end: Long = millis(2100, 11, 31), future: Boolean = false, button: Int = R.id.date_picker_ok,
                   open: Boolean = false) {
            val dialog = datePicker()
            dialog.setSelectRange(millis(1990, 0, 1), end)
            dialog.setLastDate(last)
            dialog.setCanChooseFuture(future)
            dialog.findViewById<View>(button)!!.performClick()
            assertEquals(open, dialog.isShowing)
        }
        choose("2001-02-03")
        choose("2020-05-05", end = millis(2010, 11, 31))
        choose("2001-02-03", button = R.id.date_picker_cancel)
        // "2001-02-03" is logged as 2001-2-3, so the callback month is not zero-based;
        // "2020-05-05" past an end of 31 December 2010 gives 2010-12-31, the end of the range.
        assertEquals(listOf("2001-2-3", "2010-12-31", "cancel"), log)
        ShadowToast.reset()
        // A date after now with future not allowed: OK leaves the dialog open, logs nothing and
        // shows toast_after_now, which the reset above makes the latest toast.
        choose("2099-01-01", open = true)
        assertEquals(3, log.size)
        assertEquals(activity.getString(R.string.toast_after_now), ShadowToast.getTextOfLatestToast())
        choose("2099-01-01", future = true)
        assertEquals("2099-1-1", log.last())
    }

    @Test
    fun removeAllViewsEmptiesNestedGroupsButKeepsATaggedOne() {
        SettingFlags.setIntValue("viewrecycletype", 2) // items of a nested RecyclerView keep their views
        val nested = FrameLayout(activity).apply { addView(View(activity)) }
        val kept = FrameLayout(activity).apply {
            addView(View(activity)); setTag(R.id.yy_not_auto_remove_all_views, true) }
        val itemText = FrameLayout(activity).apply { addView(View(activity), 10, 10) }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 1
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(FrameLayout(activity).apply { addView(itemText) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
        }
        val inner = LinearLayout(activity).apply { addView(nested); addView(list) }
        // Root holds inner (nested and the RecyclerView), kept, which is tagged, and a plain View;
        // itemText sits inside the list's only item.
        val root = FrameLayout(activity).apply { addView(inner); addView(kept); addView(View(activity)) }
        activity.setContentView(root)
        settle()
        // Confirms the single item is laid out, so the list has a child to lose.
        assertEquals(1, list.childCount)
        RemoveViewUtils.removeAllViews(root, true)
        // Every untagged group is emptied, kept keeps its child through the tag, itemText keeps
        // its child, and the list also loses its adapter.
        assertEquals(listOf(0, 0, 0, 0, 1, 1), listOf(root, inner, nested, list, kept, itemText).map { it.childCount })
        assertNull(list.adapter)
    }
}
