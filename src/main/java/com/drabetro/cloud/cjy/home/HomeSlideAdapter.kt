/*
 * Supplies slide pages for a RecyclerView: each row is inflated from the slide layout into a
 * SlideViewHolder that gets the adapter's item click listener, and binding fills its title and
 * thumbnail from the NewItem at that position. onCreateViewHolder and onBindViewHolder only
 * forward to createHolder and bindItemView, so those two carry the work.
 */
package com.drabetro.cloud.cjy.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.adapters.BaseRecyclerAdapter
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoader2
import com.calnolor.cj_yun.R

class HomeSlideAdapter : BaseRecyclerAdapter<NewItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemView(holder as BaseViewHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cjy_home_slide_view_item, parent, false)
        return SlideViewHolder(view, itemClickListener)
    }

    fun bindItemView(holder: BaseViewHolder, position: Int) {
        // A null entry skips binding, so a recycled holder keeps whatever title and image it
        // showed before.
        val item = items[position] ?: return
        (holder as? SlideViewHolder)?.let {
            it.titleView.text = item.title
            ImageLoader2.displayImage(item.thumb, it.imageView, ImageOptionsUtils.getListOptions(15))
        }
    }
}
