/*
 * Inflates the ask-politics header layout into this RelativeLayout and attaches a freshly created
 * CategoryAdapter to the grid inside it. No member of this class adds items to that adapter.
 */
package com.drabetro.cloud.politics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.drabetro.cloud.askpoliticsaccount.adapters.CategoryAdapter
import com.drabetro.cloud.views.ScrollViewGridView
import com.calnolor.cj_yun.R

class CategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var adapter = CategoryAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.ask_politics_head, this)
        val gridView = findViewById<ScrollViewGridView>(R.id.ask_category_grid)
        gridView.adapter = adapter
    }

    fun setOnItemClickListener(listener: () -> Any?) {

    }
}
