/*
 * Holds the title and image views of one slide. At construction it sizes the image to the full
 * screen width with a 16:9 height, so every slide has the same fixed box before any image loads.
 */
package com.drabetro.cloud.cjy.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.adapters.BaseRecyclerAdapter
import com.drabetro.cloud.utils.ScreenUtils
import com.calnolor.cj_yun.R

class SlideViewHolder(view: View, listener: BaseRecyclerAdapter.ItemClickListener?) : BaseRecyclerAdapter.BaseViewHolder(view, listener) {
    val imageView: ImageView = view.findViewById<ImageView>(R.id.five_slide_image)
    val titleView: TextView = view.findViewById<TextView>(R.id.five_slide_title)
    init {
        // Image spans the screen width with a 16:9 aspect ratio
        val viewWidth = ScreenUtils.getScreenWidth(view.context)
        // Integer math: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, with 607.5 truncated.
        val height = viewWidth * 9 / 16
        // Keeps the inflated layout params when present so their subclass type is preserved; new
        // plain params are only a fallback when the view has none.
        val params = imageView.layoutParams ?: ViewGroup.LayoutParams(viewWidth, height)
        params.width = viewWidth
        params.height = height
        imageView.layoutParams = params
    }
}
