/*
 * Shows a NewItem's child items as a grid menu. bindMenus hides the whole view when there are
 * none. Otherwise it loads them into the MenusAdapter and sets a click handler that opens a link
 * screen for items whose direct_style is "url" and the news detail screen for anything else. The
 * adapter is attached to the grid once in init, so later binds only replace its data.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.ScrollViewGridView
import com.calnolor.cj_yun.R

class CjhMenusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val adapter = MenusAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_cjh_menus_view, this)
        this.findViewById<ScrollViewGridView>(R.id.gridView).adapter = this.adapter
    }

    fun bindMenus(newItem: NewItem) {
        val items = newItem.items
        // Null and empty lists both collapse the view with GONE. The early return leaves the
        // earlier click listener and bottom line as they were.
        if (items.isNullOrEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        this.adapter.setData(context, items)
        // The listener is replaced on each bind and reads the item from the adapter at click time,
        // so it follows the latest data.
        this.findViewById<ScrollViewGridView>(R.id.gridView).setOnItemClickListener { parent, view, position, id ->
            val item = adapter.getItem(position)
            when(item.direct_style) {
                "url" -> {
                    // Link items open LinkActivity with the item's url and name passed as the
                    // "url" and "title" extras.
                    val intent = Intent(context, LinkActivity::class.java)
                    intent.putExtra("url", item.url)
                    intent.putExtra("title", item.name)
                    context.startActivity(intent)
                }
                else -> ActivityUtils.startNewsDetailActivity(context, item)
            }
        }
        val bottomLine = findViewById<View>(R.id.bottom_line)
        bottomLine.visibility = if (newItem.isBottomVisible) View.VISIBLE else View.GONE

    }


}
