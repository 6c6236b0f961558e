/*
 * Binds one news item into a hot-list carousel cell whose view is a bare TextView. bindItem puts a
 * one-character tag before the title when the item is flagged new or hot, and sets the matching
 * icon span over that character. It then sets a rounded background whose colour follows the same
 * flag.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.adapters.BaseRecyclerAdapter.BaseViewHolder
import com.drabetro.cloud.adapters.BaseRecyclerAdapter.ItemClickListener
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.DrawableSpan
import com.drabetro.cloud.entities.NewItem
import com.zt.player.R

class HotsItemViewHolder(view: View, listener: ItemClickListener?) :
    BaseViewHolder(view, listener) {
    private val context = itemView.context
    fun bindItem(item: NewItem) {
        // Any view other than a TextView is left unbound.
        if (itemView is TextView) {
            // New takes precedence over hot, so an item flagged as both gets the new tag, icon and
            // colour.
            val meta = if (item.isIs_new_content) "新" else if (item.isIs_hot_content) "热" else ""
            // For example, a new item titled X becomes "新  X", and the tag sits at index 0, so the
            // span over 0..1 covers only the tag.
            val title = if (meta.isNotEmpty()) "$meta  ${item.title}" else item.title

            val span = SpannableString(title)
            val iconSize = context.resources.getDimensionPixelSize(R.dimen.DIMEN_13DP)
            val newSpan =
                DrawableSpan(ContextCompat.getDrawable(context, com.calnolor.cj_yun.R.drawable.hots_new_icon)?.apply {
                    setBounds(0, 0, iconSize, iconSize)
                })
            val hotSpan =
                DrawableSpan(ContextCompat.getDrawable(context, com.calnolor.cj_yun.R.drawable.hots_hot_icon)?.apply {
                    setBounds(0, 0, iconSize, iconSize)
                })

            val backgroundColor = if (item.isIs_new_content) {
                // A span is set only when a tag was added, so a plain title never has its first
                // letter covered.
                span.setSpan(newSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_FFF9F0)
            } else if (item.isIs_hot_content) {
                span.setSpan(hotSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_FFF1F1)
            } else {
                ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_f7f7f7)
            }
            (itemView as TextView).text = span
            val radius = context.resources
                .getDimensionPixelSize(R.dimen.DIMEN_12DP)
            (itemView as TextView).background = ShapeUtils.createRectangleGradientDrawable(
                radius, backgroundColor
            )
        }
    }
}
