/*
 * Backs a list of attached media items in the broke form. Each row is inflated from the form edit
 * item layout and filled by BrokeMediaViewHolder, which shows the file name. Taps on a row's
 * delete icon are forwarded to the listener set through setOnItemClickListener, along with the row
 * view and position.
 */
package com.drabetro.cloud.broken.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabetro.cloud.broken.entities.BrokeMediaIndex
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

/**
 * 图文视频Adapter
 */
class BrokeMediaAdapter(context: Context) : BaseRecyclerViewAdapter<BrokeMediaIndex?>(context) {
    /**
     * Stays null until set; clicks that arrive while it is null are ignored.
     */
    private var itemClickListener: BrokeEditAdapter.OnItemClickListener? = null
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.broke_form_edit_item_view, parent, false)
        return BrokeMediaViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is BrokeMediaViewHolder) {
            // Entries in mList must not be null here, as the non-null assertion throws on a null
            // item.
            holder.bindItem(mList.get(position)!!)
            holder.deleteView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (itemClickListener != null) {
                        // Reads the position at click time, so rows shifted by earlier removals
                        // report where they are now.
                        itemClickListener!!.onItemClick(holder.itemView, holder.adapterPosition)
                    }
                }
            })
        }
    }

    fun setOnItemClickListener(listener: BrokeEditAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }
}
