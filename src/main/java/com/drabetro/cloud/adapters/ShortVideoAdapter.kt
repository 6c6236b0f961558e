package com.drabetro.cloud.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.HorizontalShortVideoView

class ShortVideoAdapter(context: Context) : BaseRecyclerAdapter<NewItem>() {

    init {
        this.context = context
    }

    /**
     * onCreateViewHolder only returns createItemViewHolder results, so every holder here is a
     * BaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every view type gets the same HorizontalShortVideoView; viewType is not read.
        val view = HorizontalShortVideoView(context)
        return ShortVideoViewHolder(view, itemClickListener)
    }

    fun bindItem(viewHolder: BaseViewHolder, position: Int) {
        val itemViewHolder = viewHolder as ShortVideoViewHolder
        val item = items[position]
        // A null entry in items throws here; the list must hold no nulls.
        itemViewHolder.showItem(item!!)
    }

    class ShortVideoViewHolder(private val view: View, listener: ItemClickListener) :
        BaseViewHolder(view, listener) {

        fun showItem(newItem: NewItem) {
            (view as HorizontalShortVideoView).bindData(newItem, true)
        }
    }

    fun setItems(list: List<NewItem>) {
        setList(context, list)
    }

}
