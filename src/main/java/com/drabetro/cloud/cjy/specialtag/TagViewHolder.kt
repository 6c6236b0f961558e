/*
 * Binds a tag header row. It shows the tag name and fills the background with a left-to-right
 * gradient from the colour given at creation to transparent. A new drawable is built on each bind,
 * so a recycled holder replaces its earlier background.
 */
package com.drabetro.cloud.cjy.specialtag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.entities.SpecialItemListEntity.TagListEntity
import com.calnolor.cj_yun.R

class TagViewHolder(itemView: View, private val gradientColor: Int) : RecyclerView.ViewHolder(itemView) {
    private val tagBackground: View = itemView.findViewById(R.id.tagBGView)
    private val tagText: TextView = itemView.findViewById(R.id.tagView)

    fun bind(entity: TagListEntity?) {
        tagText.text = entity?.tag
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(gradientColor, Color.TRANSPARENT)
        )
        tagBackground.background = drawable
    }
}
