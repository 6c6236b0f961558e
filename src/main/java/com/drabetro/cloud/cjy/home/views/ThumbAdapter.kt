/*
 * Builds each carousel slide in code as a bare ImageView, with no layout file, and sizes it from
 * the screen width. onBindViewHolder loads the item's thumb into that view, and clicks go to the
 * base adapter's itemClickListener.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.adapters.BaseRecyclerAdapter
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoader2
import com.drabetro.cloud.utils.ScreenUtils

/**
 * Slides of a list carousel: each item's picture, a third as high as wide, with 15dp at each side.
 */
class ThumbAdapter(context: Context) : BaseRecyclerAdapter<NewItem>() {

    init {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val margin = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        val width = ScreenUtils.getScreenWidth(context)
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The slide spans the screen width, and its height is a third of the width inside the
        // paddings, e.g. 1080 px wide with 45 px margins gives (1080 - 90) / 3 = 330 px.
        val params = RecyclerView.LayoutParams(width, (width - 2 * margin) / 3)
        // The margin is applied as padding, so the slide still fills the width and the picture is
        // inset on both sides.
        imageView.setPadding(margin, 0, margin, 0)
        imageView.layoutParams = params
        return BaseViewHolder(imageView, itemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's root is the ImageView created above, so the cast holds.
        ImageLoader2.displayImage(items[position].thumb, holder.itemView as ImageView, ImageOptionsUtils.getListOptions(15))
    }
}
