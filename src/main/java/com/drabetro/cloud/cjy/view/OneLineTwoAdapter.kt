/*
 * Builds each list row as a single image sized from the screen width, so two rows side by side
 * fill the screen minus a 15dp margin on each side. A recycled view is reused together with the
 * ViewHolder stored in its tag, and each item's icon is loaded into the image tinted with the
 * item's icon color.
 */
package com.drabetro.cloud.cjy.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drabetro.cloud.adapters.BaseListAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoader2
import com.drabetro.cloud.utils.ScreenUtils
import com.calnolor.cj_yun.R

class OneLineTwoAdapter : BaseListAdapter<NewItem>() {
    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.cjy_view_one_line_two_item_layout, parent, false).also {
                it.tag = ViewHolder(it)
            }
        val holder = view.tag as ViewHolder
        //计算比例
        val margin =
            context?.resources?.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP) ?: 0
        // Integer division: a 1080px screen with a 45px margin gives (1080 - 90) / 2 = 495 wide
        // and 495 / 3 = 165 high.
        val width = (ScreenUtils.getScreenWidth(context) - (margin * 2)) / 2
        val height = width / 3

        //设置样式
        holder.imageView.layoutParams =
            (holder.imageView.layoutParams ?: ViewGroup.LayoutParams(width, height)).also {
                it.width = width
                it.height = height
            }

        //数据处理
        val item = items[position]
        ImageLoader2.displayIcon(item.icon, holder.imageView, item.iconcolor)

        return view
    }

    class ViewHolder(view: View) {
        val imageView = view.findViewById<ImageView>(R.id.imageView)
    }
}
