/*
 * Flattens a list of groups into RecyclerView rows: each group becomes a header row, then its
 * child rows, then an optional footer row. Subclasses supply child counts, footer presence, view
 * types and binding. calculate turns these into three maps keyed by adapter row, plus a cached row
 * count. The maps are rebuilt whenever the registered observer sees any data change, and
 * getItemViewType, onBindViewHolder and click handling all find a row's meaning by looking it up
 * in them. Click and long-click callbacks fire only for rows whose kind is clickable, and only
 * when a callback has been set.
 */
package com.drabetro.cloud.cjy.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class GroupedRecyclerAdapter<G, I> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cached total of rows from the last calculate. getItemCount returns it directly, so it stays
     * 0 until the adapter is attached or a change is observed.
     */
    private var itemCount = 0
    /**
     * Each element is one group, so the group count is this list's size, or 0 while the list is
     * null.
     */
    private var items: MutableList<G>? = null

    /**
     * Maps an adapter row to the index of the group whose header sits there.
     */
    protected val groupPositions = mutableMapOf<Int, Int>()
    /**
     * Maps an adapter row to the index of the group whose footer sits there.
     */
    protected val footerPositions = mutableMapOf<Int, Int>()
    /**
     * Maps an adapter row to a two-element array holding the group index and then the child index
     * within that group.
     */
    protected val childPositions = mutableMapOf<Int, IntArray>()

    /**
     * Header and footer callbacks get the row's view, the group index and a flag that handleClick
     * sets to true for headers and false for footers.
     */
    private var headerClick: ((View, Int, Boolean) -> Unit)? = null
    private var footerClick: ((View, Int, Boolean) -> Unit)? = null
    private var childClick: ((View, Int, Int) -> Unit)? = null
    private var headerLongClick: ((View, Int, Boolean) -> Boolean)? = null
    private var footerLongClick: ((View, Int, Boolean) -> Boolean)? = null
    private var childLongClick: ((View, Int, Int) -> Boolean)? = null

    /**
     * Every kind of change, whatever its range or payload, triggers a full rebuild of the row maps
     * rather than an incremental update.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            calculate()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            calculate()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            calculate()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            calculate()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            calculate()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            calculate()
        }
    }

    protected fun getFooterClick(): ((View, Int, Boolean) -> Unit)? = footerClick

    fun setFooterClick(listener: ((View, Int, Boolean) -> Unit)?) {
        this.footerClick = listener
    }

    fun setChildClick(listener: ((View, Int, Int) -> Unit)?) {
        this.childClick = listener
    }

    /** The row of a group's header, or 0 when no row holds it. */
    fun getGroupFirstPosition(groupPosition: Int): Int = groupPositions.entries.firstOrNull { it.value == groupPosition }?.key ?: 0

    /**
     * Looks a group up by its index in the list, not by adapter row; returns null when no list is
     * set.
     */
    fun getItem(position: Int): G? = items?.get(position)

    fun getItems(): MutableList<G>? = items

    /**
     * Replacing the list sends a full change notification, which rebuilds the row maps while the
     * observer is registered.
     */
    fun setItems(items: MutableList<G>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * A null argument is ignored. With no list yet, an empty one is created first, which sends one
     * notification before the addAll sends another.
     */
    fun addItems(items: List<G>?) {
        items ?: return
        if (this.items == null) {
            setItems(mutableListOf())
        }
        this.items?.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both branches leave an empty list in place, so getItems is non-null afterwards.
     */
    fun clear() {
        if (items == null) {
            setItems(mutableListOf())
        } else {
            items?.clear()
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registering here means notifications rebuild the maps only while attached. calculate
        // runs right away so the row count is ready before any row is bound.
        registerAdapterDataObserver(observer)
        calculate()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After detaching, data changes no longer rebuild the maps until the adapter is attached
        // again.
        unregisterAdapterDataObserver(observer)
    }

    private fun calculate() {
        // All three maps are cleared before recomputing so that rows from a larger earlier layout
        // do not linger.
        groupPositions.clear()
        footerPositions.clear()
        childPositions.clear()
        itemCount = computePositions(getGroupCount())
    }

    // Lays out each group as a header row, its child rows, then an optional footer row.
    fun computePositions(groupCount: Int): Int {
        // Take two groups: the first has two children and a footer, the second has one child and
        // no footer. The rows are header 0 at 0, children (0,0) and (0,1) at 1 and 2, footer 0 at
        // 3, header 1 at 4 and child (1,0) at 5, and 6 is returned.
        var count = 0
        for (g in 0 until groupCount) {
            groupPositions[count] = g
            count++
            val childCount = getChildCount(g)
            for (c in 0 until childCount) {
                childPositions[count] = intArrayOf(g, c)
                count++
            }
            if (hasFooter(g)) {
                footerPositions[count] = g
                count++
            }
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Headers are checked first, then footers. Any other row is taken to be a child, so a
        // position outside the computed range throws on the non-null assertion.
        val group = groupPositions[position]
        if (group != null) {
            return getGroupViewType(group)
        }
        val footer = footerPositions[position]
        if (footer != null) {
            return getFooterViewType(footer)
        }
        val child = childPositions[position]!!
        return getChildViewType(child[0], child[1])
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = groupPositions[position]
        val footer = footerPositions[position]
        val children = childPositions[position]
        if (group != null) {
            val groupIndex = group
            bindGroupHolder(holder, groupIndex)
            // Listeners are attached only when the row kind is clickable and the matching callback
            // exists.
            if (isGroupClickable(groupIndex)) {
                if (headerClick != null) {
                    holder.itemView.setOnClickListener {
                        handleClick(holder, false)
                    }
                }
                if (headerLongClick != null) {
                    holder.itemView.setOnLongClickListener {
                        handleClick(holder, true)
                    }
                }
            }
        } else if (footer != null) {
            val footerIndex = footer
            bindFooterHolder(holder, footerIndex)
            if (isFooterClickable(footerIndex)) {
                if (footerClick != null) {
                    holder.itemView.setOnClickListener {
                        handleClick(holder, false)
                    }
                }
                if (footerLongClick != null) {
                    holder.itemView.setOnLongClickListener {
                        handleClick(holder, true)
                    }
                }
            }
        } else if (children != null) {
            val groupIndex = children[0]
            val childIndex = children[1]
            bindChildHolder(holder, groupIndex, childIndex)
            if (isChildClickable(groupIndex, childIndex)) {
                if (childClick != null) {
                    holder.itemView.setOnClickListener {
                        handleClick(holder, false)
                    }
                }
                if (childLongClick != null) {
                    holder.itemView.setOnLongClickListener {
                        handleClick(holder, true)
                    }
                }
            }
        }
    }

    private fun handleClick(holder: RecyclerView.ViewHolder, longClick: Boolean): Boolean {
        // The holder's adapter position is read at click time, so the lookup follows the row after
        // insertions or removals have shifted it.
        val position = holder.adapterPosition
        val group = groupPositions[position]
        if (group != null) {
            val groupIndex = group
            if (isGroupClickable(groupIndex)) {
                if (longClick) {
                    // A long click is consumed only if the callback returns true; with no callback
                    // set it returns false.
                    return headerLongClick?.invoke(holder.itemView, groupIndex, true) ?: false
                } else {
                    headerClick?.invoke(holder.itemView, groupIndex, true)
                }
            }
            // Reached for short clicks and for rows that are not clickable. The short-click
            // listener ignores this value, while a long click on such a row counts as consumed.
            return true
        }
        val footer = footerPositions[position]
        if (footer != null) {
            val footerIndex = footer
            if (isFooterClickable(footerIndex)) {
                if (longClick) {
                    return footerLongClick?.invoke(holder.itemView, footerIndex, false) ?: false
                } else {
                    footerClick?.invoke(holder.itemView, footerIndex, false)
                }
            }
            return true
        }
        // Any row that is neither a header nor a footer is treated as a child.
        val children = childPositions[position]!!
        val groupIndex = children[0]
        val childIndex = children[1]
        if (isChildClickable(groupIndex, childIndex)) {
            if (longClick) {
                return childLongClick?.invoke(holder.itemView, groupIndex, childIndex) ?: false
            } else {
                childClick?.invoke(holder.itemView, groupIndex, childIndex)
            }
        }
        return true
    }

    /**
     * By default headers and footers ignore clicks while children accept them; subclasses override
     * these to change that.
     */
    protected open fun isGroupClickable(groupPosition: Int): Boolean = false
    protected open fun isChildClickable(groupPosition: Int, childPosition: Int): Boolean = true
    protected open fun isFooterClickable(groupPosition: Int): Boolean = false
    protected fun getGroupCount(): Int = items?.size ?: 0
    override fun getItemCount(): Int = itemCount

    /**
     * calculate calls hasFooter and getChildCount for every group index from 0 up to getGroupCount
     * minus 1.
     */
    protected abstract fun hasFooter(groupPosition: Int): Boolean
    protected abstract fun getChildCount(groupPosition: Int): Int
    protected abstract fun getChildViewType(groupPosition: Int, childPosition: Int): Int
    protected abstract fun getFooterViewType(groupPosition: Int): Int
    protected abstract fun getGroupViewType(groupPosition: Int): Int
    protected abstract fun bindGroupHolder(holder: RecyclerView.ViewHolder, groupPosition: Int)
    protected abstract fun bindChildHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int)
    protected abstract fun bindFooterHolder(holder: RecyclerView.ViewHolder, groupPosition: Int)
}
