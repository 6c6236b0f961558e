/*
 * Shows tag groups as a grouped list. Each TagListEntity becomes a header row, its lists entries
 * become news child rows, and a fold-more footer follows while isNextpage is true. View types -1
 * and -2 mark the header and footer, and every other type comes from FiveNewsItemUtils for child
 * rows. addPageLists appends a loaded page to one group or, when the page is empty, ends paging
 * for that group.
 */
package com.drabetro.cloud.cjy.specialtag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.FiveNewsItemUtils
import com.drabetro.cloud.cjy.adapter.GroupedRecyclerAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SpecialItemListEntity.TagListEntity
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class SpecialTagAdapter : GroupedRecyclerAdapter<TagListEntity, NewItem>() {
    /**
     * Passed to new holders as their colour (gradient and icon tint); holders already created keep
     * the colour they were built with.
     */
    private var themeColor: Int = 0

    fun setThemeColor(color: Int) {
        this.themeColor = color
        notifyDataSetChanged()

    }

    /**
     * page is the index of the target group in getItems(), not a page number.
     */
    fun addPageLists(data: TagListEntity?, page: Int) {
        val newLists: MutableList<NewItem>? = data?.lists
        val entity: TagListEntity? = getItems()?.get(page)
        // A null or empty page sets isNextpage to false, so hasFooter returns false and the footer
        // goes away. For example, if group 2 gets an empty page, entity 2's isNextpage becomes
        // false.
        if (newLists == null || newLists.isEmpty()) {
            entity?.isNextpage = false
        } else entity?.lists?.addAll(newLists)
        // This is needed after an append too, because the footer holder keeps showing its loading
        // view until setFoldClickListener rebinds it.
        notifyDataSetChanged()
    }

    override fun bindChildHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) {
        val tag= getItems()?.get(groupPosition)
        val item= tag?.lists?.get(childPosition)
        // Assumes child view types always create RecyclerViewWithHeaderFooter.BaseViewHolder holders.
        FiveNewsItemUtils.bindItem(null, holder as RecyclerViewWithHeaderFooter.BaseViewHolder, item)
    }

    override fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        // The child's style is also its view type and reaches the else branch of
        // onCreateViewHolder. A style of -1 or -2 would be taken for a header or footer.
        return FiveNewsItemUtils.getNewsItemStyle(getItems()?.get(groupPosition)?.lists?.get(childPosition))
    }

    override fun getChildCount(groupPosition: Int): Int {
        // A null item list, group or lists counts as zero children.
        return getItems()?.get(groupPosition)?.lists?.size?:0
    }

    override fun bindGroupHolder(holder: RecyclerView.ViewHolder, groupPosition: Int) {
        if (holder is TagViewHolder) {
            holder.bind(getItems()?.get(groupPosition))
        }
    }

    override fun getGroupViewType(groupPosition: Int): Int {
        return -1
    }

    override fun bindFooterHolder(holder: RecyclerView.ViewHolder, groupPosition: Int) {
        if (holder is FoldMoreViewHolder) {
            holder.setFoldClickListener(groupPosition, getFooterClick())
        }
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return getItems()?.get(groupPosition)?.isNextpage?: false
    }

    override fun getFooterViewType(groupPosition: Int): Int {
        return -2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -1 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cjy_six_fragment_special_tag_item_header_view, null)
                TagViewHolder(view, themeColor)
            }
            -2 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cjy_six_fragment_special_tag_item_footer_view, null)
                FoldMoreViewHolder(view, themeColor)
            }
            else -> {
                FiveNewsItemUtils.getViewHolder(parent, viewType)
            }
        }
    }

    override fun isFooterClickable(footerPosition: Int): Boolean {
        return true
    }

    // Group or footer positions map to their group index; child positions to the first entry of their index pair
    fun getItemType(position: Int): Int {
        // For example, a child position whose pair is [2, 0] gives 2, and a position found in none
        // of the maps gives 0.
        return if (groupPositions.get(position) != null) {
            groupPositions.get(position) as Int
        } else if (footerPositions.get(position) != null) {
            footerPositions.get(position) as Int
        } else if (childPositions.get(position) != null) {
            val positions = childPositions.get(position) as IntArray
            positions[0]
        } else {
            0
        }
    }

    companion object
}
