/*
 * Tears down a view tree by removing its children; for each RecyclerView it empties the recycled
 * view pool and detaches the adapter. The ViewGroup overload passes mode -1, while the View
 * overload passes a setting that is read once and cached. Mode 2, with recursion, below a
 * RecyclerView switches to a walk that only empties nested RecyclerViews. Any view tagged true
 * with yy_not_auto_remove_all_views is skipped along with its subtree.
 */
package com.yy.appbase.util

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.R
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags

object RemoveViewUtils {
    /**
     * -1 means the setting is not read yet; the first recycleType access fills it, defaulting to
     * 1.
     */
    private var mViewRecycleType = -1

    private val recycleType: Int
        get() {
            if (mViewRecycleType == -1) {
                mViewRecycleType = SettingFlags.getIntValue("viewrecycletype", 1)
            }
            return mViewRecycleType
        }

    fun removeAllViews(viewGroup: ViewGroup, ergodicChild: Boolean) {
        removeAllViews(viewGroup, ergodicChild, -1)
    }

    fun removeAllViews(view: View, ergodicChild: Boolean) {
        removeAllViews(view, ergodicChild, recycleType)
    }

    /**
     * 将ViewGroup中的所有View清除掉,并且清除掉RecycledViewPool.(Viewpool中的缓存View不会被清除掉)
     *
     * @param viewGroup
     * @param ergodicChild 若true,则会取出子ViewGroup,再循环一次清空View.
     * @param recyclerViewType 为2且当前为RecyclerView并遍历子View时，子ViewGroup只递归清空其中的RecyclerView
     */
    private fun removeAllViews(viewGroup: View, ergodicChild: Boolean, recyclerViewType: Int) {
        if (viewGroup !is ViewGroup) return
        val tag = viewGroup.getTag(R.id.yy_not_auto_remove_all_views)
        if (tag is Boolean && tag) {
            return
        }
        val childs: MutableList<View> = ArrayList(5)
        for (i in 0 until viewGroup.childCount) {
            childs.add(viewGroup.getChildAt(i))
        }
        val isRecyclerView = viewGroup is RecyclerView
        childs.forEach {
            if (it is ViewGroup) {
                // Example: mode 2, a RecyclerView parent and ergodicChild true means each item
                // view keeps its own children, and only RecyclerViews inside it are emptied.
                if (recyclerViewType == 2 && isRecyclerView && ergodicChild) {
                    removeAllViewsJustWhenIsRecycleView(it)
                } else if (ergodicChild) {
                    // The cast selects the View overload, so deeper levels use the cached setting,
                    // not -1.
                    removeAllViews(it as View, true)
                } else {
                    it.removeAllViews()
                }
            }
        }
        if (isRecyclerView) {
            (viewGroup as RecyclerView).recycledViewPool.clear()
            viewGroup.adapter = null
        }
        // Failures are logged rather than thrown, so teardown of the caller continues.
        try {
            viewGroup.removeAllViews()
        } catch (e: Throwable) {
            MLog.error("RemoveViewUtils", e)
        }
    }

    /**
     * 递归遍历View树，只清空其中的RecyclerView
     */
    private fun removeAllViewsJustWhenIsRecycleView(viewGroup: ViewGroup) {
        val tag = viewGroup.getTag(R.id.yy_not_auto_remove_all_views)
        if (tag is Boolean && tag) {
            return
        }
        val childs: MutableList<View> = ArrayList(5)
        for (i in 0 until viewGroup.childCount) {
            childs.add(viewGroup.getChildAt(i))
        }
        val isRecyclerView = viewGroup is RecyclerView
        childs.forEach {
            if (it is ViewGroup) {
                removeAllViewsJustWhenIsRecycleView(it)
            }
        }
        // Non-RecyclerView groups keep their children; only RecyclerViews are emptied here.
        if (isRecyclerView) {
            (viewGroup as RecyclerView).recycledViewPool.clear()
            viewGroup.adapter = null
            viewGroup.removeAllViews()
        }
    }
}
