package com.drabetro.cloud.cjy.home.views.hots

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.adapters.BaseRecyclerAdapter
import com.drabetro.cloud.adapters.BaseRecyclerAdapter.BaseViewHolder
import com.drabetro.cloud.adapters.BaseRecyclerAdapter.ItemClickListener
import com.drabetro.cloud.entities.NewItem
import com.zt.player.R

/**
 * Returns Int.MAX_VALUE from getItemCount (0 while there are no items) so the carousel never
 * reaches an end, and positions wrap back into items by modulo.
 */
class HotsNewsAdapter : BaseRecyclerAdapter<NewItem>() {
    private var listener: ItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindTextHolder(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTextViewHolder(parent, viewType)
    }

    /**
     * 文字轮播
     */
    fun createTextViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        val padding: Int = context.resources.getDimensionPixelSize(R.dimen.DIMEN_10DP)
        textView.setPadding(padding, padding / 2, padding, padding / 2)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        textView.setTextColor(ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_2b2b2b))
        return HotsItemViewHolder(textView, listener)
    }


    fun bindTextHolder(holder: BaseViewHolder, position: Int) {
        if (holder is HotsItemViewHolder) {
            // Wraps any position into the list, e.g. position 7 with 3 items binds item 1. Needs a
            // non-empty items.
            val item = items[position % items.size]
            holder.bindItem(item)
        }
    }


    /**
     * Holders receive the listener when they are created, so set it before the first layout.
     * Holders built earlier keep the old listener.
     */
    override fun setItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * The id is the item's index in items, so it repeats every items.size positions. An empty or
     * null list gives 0.
     */
    override fun getItemId(position: Int): Long {
        if (items == null || items.isEmpty()) {
            return 0
        }
        return (position % items.size).toLong()
    }

    override fun getItemCount(): Int {
        return if (items == null || items.isEmpty()) 0 else Int.MAX_VALUE
    }
}
