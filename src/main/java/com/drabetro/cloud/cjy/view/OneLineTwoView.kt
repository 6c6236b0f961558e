/*
 * Shows a NewItem's child items in a grid inside a vertical layout and opens the one that is
 * tapped. The grid is built during construction with the column count from getNumColumns.
 * bindItems creates a fresh adapter from getAdapter each time it is called. Subclasses change the
 * grid by overriding these two methods.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.adapters.BaseListAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.ScrollViewGridView

open class OneLineTwoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), AdapterView.OnItemClickListener {

    open lateinit var gridView: GridView
    private lateinit var adapter:BaseListAdapter<NewItem>

    init {
        initView()
        orientation = VERTICAL
    }

    fun initView() {
        gridView = ScrollViewGridView(context)
        gridView.numColumns = getNumColumns()
        gridView.onItemClickListener = this
        addView(gridView)
    }

    open fun getAdapter(): BaseListAdapter<NewItem> {
        return OneLineTwoAdapter()
    }

    open fun getNumColumns(): Int {
        return 2
    }

    fun bindItems(newItem: NewItem) {
        val items = newItem.items
        // Null or empty children hide the view and keep any earlier adapter.
        if (items.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        adapter = getAdapter()
        gridView.adapter = this.adapter
        adapter.setData(context, items)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps only arrive after bindItems has assigned adapter. Items whose direct_style is "url"
        // open LinkActivity with the url and name as extras; every other style goes to the news
        // detail screen.
        val newItem = adapter.getItem(position)
        when (newItem.direct_style) {
            "url" -> {
                val intent = Intent(context, LinkActivity::class.java)
                intent.putExtra("url", newItem.url)
                intent.putExtra("title", newItem.name)
                context.startActivity(intent)
            }
            else -> {
                ActivityUtils.startNewsDetailActivity(context, newItem)
            }
        }
    }
}
