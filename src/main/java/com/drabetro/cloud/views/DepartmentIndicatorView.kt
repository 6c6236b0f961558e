/*
 * Builds a horizontal row of equal-width text tabs, one per department type of an item, and marks
 * one as selected. bindItem hides the row for a null item or an empty list; otherwise it rebuilds
 * the tabs, selects the first one and restyles them all. A click reads the tab's index from its
 * tag, ignores the tab that is already selected, restyles the row and then notifies the listener.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.DepartmentEntity
import com.drabetro.cloud.entities.NewItem
import com.zt.player.R

/**
 * 部门列表  指示器
 */
class DepartmentIndicatorView @JvmOverloads constructor(var mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    var currentItem: Int = 0
    /**
     * Theme color and radius are resolved lazily, on the first styling pass rather than at
     * construction.
     */
    private val themeColor by lazy { ActivityUtils.getThemeColor(mContext) }
    private val radius by lazy { resources.getDimension(R.dimen.DIMEN_10DP) }

    init {
        setOrientation(LinearLayout.HORIZONTAL)
    }

    fun bindItem(item: NewItem?) {
        if (item == null || item?.departmentTypes.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Selection goes back to the first tab and old tabs are removed, so a rebound item never
        // keeps a stale selection or the previous item's tabs.
        currentItem = 0
        removeAllViews()

        for ((index, departmentEntity: DepartmentEntity) in item.departmentTypes.withIndex()) {
            val itemView = TextView(mContext)
            itemView.text = departmentEntity.name
            itemView.gravity = Gravity.CENTER
            itemView.setOnClickListener(this)
            // The index stored as the tag is read back in onClick to find which tab was pressed.
            itemView.tag = index
            // Zero width with weight 1 splits the row evenly; for example, three tabs each take a
            // third.
            val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            addView(itemView, layoutParams)
        }
        refreshTabStyles()
    }

    private fun refreshTabStyles() {
        val childCount = getChildCount()
        for (index in 0 until childCount) {
            applyTabStyle(index, currentItem == index)
        }
    }

    private fun applyTabStyle(index: Int, selected: Boolean) {
        // The cast relies on every child being one of the TextViews added by bindItem.
        val textView = getChildAt(index) as TextView
        if (selected) {
            textView.setTextColor(Color.WHITE)
            textView.background = ShapeUtils.createRectangleGradientDrawable(radius, themeColor)
        } else {
            textView.setTextColor(themeColor)
            textView.setBackgroundColor(Color.WHITE)
        }
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    var onTabClickListener: OnTabClickListener? = null

    override fun onClick(v: View) {
        val position = v.tag as Int
        // Clicking the selected tab again neither restyles nor calls the listener.
        if (position == currentItem) return
        currentItem = position
        refreshTabStyles()
        // The listener runs after the restyle and receives an index into the item's
        // departmentTypes.
        onTabClickListener?.onTabClick(position)
    }
}
