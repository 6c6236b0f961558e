/*
 * Holds one media row and shows only the last path segment of the item as its title.
 */
package com.drabetro.cloud.broken.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.broken.entities.BrokeMediaIndex
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class BrokeMediaViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
    private val titleView: TextView
    val deleteView: ImageView

    init {
        titleView = itemView.findViewById<TextView>(R.id.textView)
        deleteView = itemView.findViewById<ImageView>(R.id.iv_delete)
    }

    fun bindItem(item: BrokeMediaIndex) {
        // The item's path must be set; a null path throws here.
        val path: String = item.path!!
        // For example, "/sdcard/DCIM/a.jpg" shows "a.jpg"; a path with no slash is shown whole.
        val split: Array<String> = path.split("/").toTypedArray()
        if (split.size > 0) {
            titleView.text = split[split.size - 1]
        }
    }
}
