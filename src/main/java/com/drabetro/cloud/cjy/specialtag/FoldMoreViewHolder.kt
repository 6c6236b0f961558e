/*
 * Holds the footer row that offers more items for a group, with its icon tinted in the colour
 * given at creation. Binding shows the fold-more view. A tap swaps it for the loading view and
 * passes the row view, the position and false to the listener.
 */
package com.drabetro.cloud.cjy.specialtag

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calnolor.cj_yun.R

class FoldMoreViewHolder(itemView: View, private val tintColor: Int) : RecyclerView.ViewHolder(itemView) {
    private val foldMoreLayout: View = itemView.findViewById(R.id.foldMoreLayout)
    private val loadingLayout: View = itemView.findViewById(R.id.loadingLayout)
    private val iconView: ImageView = itemView.findViewById(R.id.iconView)

    init {
        iconView.imageTintList = ColorStateList.valueOf(tintColor)
    }

    fun setFoldClickListener(position: Int, listener: ((View, Int, Boolean) -> Unit)?) {
        // This is reset on every bind because a recycled holder may still show the loading view
        // from an earlier tap.
        loadingLayout.visibility = View.GONE
        foldMoreLayout.visibility = View.VISIBLE
        foldMoreLayout.setOnClickListener {
            loadingLayout.visibility = View.VISIBLE
            foldMoreLayout.visibility = View.GONE
            listener?.run {
                this(itemView, position, false)
            }
        }
    }
}
