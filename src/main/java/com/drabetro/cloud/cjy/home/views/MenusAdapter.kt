/*
 * Builds the cells of a menu grid from BaseListAdapter's items, one inflated cell per entry
 * showing its icon and name.
 */
package com.drabetro.cloud.cjy.home.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.adapters.BaseListAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoader2
import com.calnolor.cj_yun.R

/**
 * Cells of a menu grid: the entry's icon and name.
 */
class MenusAdapter : BaseListAdapter<NewItem>() {
    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled cell is kept and only its contents are rebound; otherwise a new one is
        // inflated, not attached, since the grid attaches it.
        val view = convertView ?: LayoutInflater.from(parent?.context)
            .inflate(R.layout.cjy_cjh_menus_item, parent, false)
        val item = items[position]
        // The icon is drawn with the entry's own icon colour.
        ImageLoader2.displayIcon(item.icon, view.findViewById<ImageView>(R.id.imageView), item.iconcolor)
        view.findViewById<TextView>(R.id.textView).text = item.name
        return view
    }
}
