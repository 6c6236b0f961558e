/*
 * Renders a news category block on a light grey background: a title, an optional tag icon and a
 * "more" button taken from a NewItem, plus one inflated row for each entry in its contents.
 * bindNews clears and rebuilds the rows on each call. Each row opens the news detail screen for
 * its own item, and the more button hands the whole NewItem to ModuleHeaderView.openMore.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoader2
import com.drabetro.cloud.views.ModuleHeaderView
import com.calnolor.cj_yun.R

class CjyNewsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_news_list_view, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_F7F8FA))
    }


    fun bindNews(newItem: NewItem) {
        // Null contents returns before anything changes, so the rows, title and icon from an
        // earlier bind stay. An empty list clears the rows but still updates the header.
        val contents = newItem.contents ?: return
        val layout = findViewById<LinearLayout>(R.id.newsLayout)
        // Clearing first keeps repeated binds from appending duplicate rows.
        layout.removeAllViews()

        for (item in contents) {
            val view = createNewsItemView(item)
            findViewById<LinearLayout>(R.id.newsLayout).addView(view)
        }
        findViewById<TextView>(R.id.category_title).text = newItem.title
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the tag image.
        if (TextUtils.isEmpty(newItem.icon)) {
            findViewById<ImageView>(R.id.category_tag).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.category_tag).visibility = View.VISIBLE
            // The icon is drawn with the item's iconcolor passed along to ImageLoader2.
            ImageLoader2.displayIcon(newItem.icon, findViewById<ImageView>(R.id.category_tag), newItem.iconcolor)
        }

        findViewById<RelativeLayout>(R.id.category_more).setOnClickListener {
            ModuleHeaderView.openMore(context, newItem)
        }


    }

    private fun createNewsItemView(item: NewItem): View {
        // Inflated with a null parent, so the row's root layout_* attributes are ignored and it
        // takes the container's default params when added.
        val view = LayoutInflater.from(context).inflate(R.layout.cjy_news_list_item_view, null)
        val titleView = view.findViewById<TextView>(com.cj.yun.yunshangzaoyang.R.id.titleView)
        val dataTimeView = view.findViewById<TextView>(R.id.dataTimeView)
        titleView.text = item.title
        dataTimeView.text = item.published
        // Each row captures its own item, so a tap opens that entry's detail page.
        view.setOnClickListener {
            ActivityUtils.startNewsDetailActivity(context, item)
        }
        return view
    }


}
