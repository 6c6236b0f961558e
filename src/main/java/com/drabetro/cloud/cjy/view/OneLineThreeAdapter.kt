/*
 * Supplies grid cells that show an icon and a name for NewItem entries. Each cell is sized to a
 * third of the screen width and a fixed height, and recycled cells are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.drabetro.cloud.cjy.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.adapters.BaseListAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoader2
import com.drabetro.cloud.utils.ScreenUtils
import com.calnolor.cj_yun.R

class OneLineThreeAdapter : BaseListAdapter<NewItem>() {
    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // A recycled view already carries its ViewHolder in its tag, so the view lookups run once
        // per inflation.
        var holder: ViewHolder?
        if (view == null) {
            view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.cjy_view_one_line_three_item_layout, parent, false)
            holder = ViewHolder(view)
            view.setTag(holder)
        } else {
            holder = view.tag as ViewHolder
        }
        // 每项宽度为屏幕宽度的三分之一
        val width = ScreenUtils.getScreenWidth(parent?.context) / 3
        // Example: a 1080px-wide screen gives 360px cells; without a parent the height falls back
        // to 0.
        val height =
            parent?.context?.resources?.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_120DP) ?: 0
        // Existing params are reused and overwritten, so every recycled cell is resized each time
        // it is bound.
        val layoutParams = view!!.layoutParams ?: ViewGroup.LayoutParams(width, height)
        layoutParams.width = width
        layoutParams.height = height
        view.layoutParams = layoutParams
        val item = items[position]
        ImageLoader2.displayIcon(item.icon,holder.getIconView(),item.iconcolor)
        holder.getTextView().text = item.name
        return view
    }

    class ViewHolder(itemView: View) {
        private val iconView: ImageView = itemView.findViewById(R.id.imageView)
        private val textView: TextView = itemView.findViewById(R.id.textView)

        fun getIconView(): ImageView {
            return iconView
        }

        fun getTextView(): TextView {
            return textView
        }
    }
}
