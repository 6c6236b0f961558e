/*
 * Adapts NewItem entries into grid cells, each holding an icon and a title. Recycled views are
 * reused through a holder kept in each view's tag. Each cell shows the item's title, starts a
 * thumb image load when a thumb is set, and then sets a local drawable when drawableId is
 * positive.
 */
package com.drabetro.cloud.rongjun.code

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.adapters.BaseListAdapter
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoader2
import com.calnolor.cj_yun.R

class RongJunCodeHomeAdapter : BaseListAdapter<NewItem>() {
    override fun getItemView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val itemView: View
        val viewHolder: HomeItemViewHolder
        // The first use inflates the cell and stores its holder in the tag, and reuse reads the
        // tag back, so every view this adapter returns carries a HomeItemViewHolder.
        if (convertView == null) {
            // With no parent passed, the root's layout attributes are not resolved against the
            // grid.
            itemView = LayoutInflater.from(context).inflate(R.layout.rongjun_code_home_item_view, null)
            viewHolder = HomeItemViewHolder(itemView)
            itemView.tag = viewHolder
        } else {
            itemView = convertView
            val tag = itemView.tag
            viewHolder = tag as HomeItemViewHolder
        }
        val item = items[position]
        viewHolder.bind(item)
        return itemView
    }

    class HomeItemViewHolder(view: View) {
        private val icon: ImageView
        private val title: TextView

        init {
            icon = view.findViewById<ImageView>(R.id.imageView)
            title = view.findViewById<TextView>(R.id.textView)
        }

        fun bind(newItem: NewItem) {
            title.text = newItem.title
            // A null or empty thumb skips the remote load.
            if (!TextUtils.isEmpty(newItem.thumb)) {
                ImageLoader2.displayImage(
                    newItem.thumb,
                    icon,
                    ImageOptionsUtils.getListOptions(R.drawable.default_square_thumb)
                )
            }
            // A drawableId of 0 or less counts as no local icon; the tiles the home fragment
            // builds use drawable ids and no thumb.
            if (newItem.drawableId > 0) icon.setImageResource(newItem.drawableId)
        }
    }
}
